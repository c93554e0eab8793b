/*
 * Stops the running gdbserver process, then keeps an indeterminate progress step going in 1500 ms
 * waits. It stops waiting once the process handler reports termination or the calling scope is no
 * longer active.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.platform.util.progress.reportProgress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal class GdbServerServiceRestartClosure1x1(private val processData: GdbServerService.ProcessData) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // The destroy request runs on the IO dispatcher, not in the caller's coroutine context.
    withContext(Dispatchers.IO) {
      processData.processHandler.destroyProcess()
    }
    // Keep an indeterminate progress running until the old process has actually terminated
    reportProgress { reporter ->
      while (scope.isActive && !processData.processHandler.isProcessTerminated) {
        // Each step only delays, so termination is checked about every 1500 ms.
        reporter.indeterminateStep { delay(1500) }
      }
    }
  }
}
