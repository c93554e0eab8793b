/*
 * Starts the debuggee by sending a launch request with an empty argument map and then a
 * configurationDone request, without awaiting either reply.
 */
package com.jetbrains.cidr.cpp.execution.debugger

import org.eclipse.lsp4j.debug.ConfigurationDoneArguments

internal class CMakeDapDebugProcessConnectClosure4(
  private val process: CMakeDapDebugProcess,
) : suspend () -> Unit {
  override suspend fun invoke() {
    process.myServer.launch(emptyMap())
    process.myServer.configurationDone(ConfigurationDoneArguments())
  }
}
