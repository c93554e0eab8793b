// Stand-in for the debugger engine's CidrCoroutineHelper: runs blocking work on the UI thread or around a process.
package com.jetbrains.cidr.execution

import com.intellij.execution.process.BaseProcessHandler

object CidrCoroutineHelper {
  /** Runs [action] on the UI thread and gives its result; what [action] throws is thrown here. */
  @JvmStatic
  @Throws(com.intellij.execution.ExecutionException::class)
  fun <T, E : Throwable> runOnEDT(action: com.intellij.openapi.util.ThrowableComputable<T, E>): T =
    com.intellij.openapi.application.invokeAndWaitIfNeeded(null) { action.compute() }

  /** Starts a process with [create], hands it to [use], and destroys it when [use] ends or fails. */
  suspend fun <T> withProcessHandleDestroy(create: () -> BaseProcessHandler<*>, use: suspend (BaseProcessHandler<*>) -> T): T {
    val handler = create()
    try {
      return use(handler)
    }
    finally {
      if (!handler.isProcessTerminated) handler.destroyProcess()
    }
  }

  /** The same, with [use] also given the scope it runs in. */
  suspend fun <T> withProcessHandleDestroy(create: () -> BaseProcessHandler<*>,
                                           use: suspend (kotlinx.coroutines.CoroutineScope, BaseProcessHandler<*>) -> T): T =
    kotlinx.coroutines.coroutineScope { withProcessHandleDestroy(create) { handler -> use(this, handler) } }
}
