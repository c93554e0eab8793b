/*
 * Resumes execution by sending a continue request with default arguments, without awaiting its
 * reply.
 */
package com.jetbrains.cidr.cpp.execution.debugger

import org.eclipse.lsp4j.debug.ContinueArguments

internal class CMakeDapDebugProcessResumeClosure(
  private val process: CMakeDapDebugProcess,
) : suspend () -> Unit {
  override suspend fun invoke() {
    process.myServer.continue_(ContinueArguments())
  }
}
