/*
 * Records the run-to target, syncs breakpoints for its file, then continues; the stopped handler
 * clears the target when it stops on that line.
 */
package com.jetbrains.cidr.cpp.execution.debugger

import com.intellij.xdebugger.XSourcePosition
import org.eclipse.lsp4j.debug.ContinueArguments

internal class CMakeDapDebugProcessRunToPositionClosure(
  private val process: CMakeDapDebugProcess,
  private val position: XSourcePosition,
) : suspend () -> Unit {
  override suspend fun invoke() {
    process.myRunToPosition = position
    process.syncBreakpoints(position.file)
    process.myServer.continue_(ContinueArguments())
  }
}
