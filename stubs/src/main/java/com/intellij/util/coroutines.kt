// Stand-in for the host platform's coroutine helpers of com.intellij.util.
package com.intellij.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch

/** Runs [action] once the scope is cancelled. */
fun CoroutineScope.awaitCancellationAndInvoke(action: suspend () -> Unit) {
  launch {
    try { awaitCancellation() } finally { action() }
  }
}

/** Cancels this job when [disposable] is disposed. */
fun kotlinx.coroutines.Job.cancelOnDispose(disposable: com.intellij.openapi.Disposable) {
  val cancel = com.intellij.openapi.Disposable { cancel() }
  com.intellij.openapi.util.Disposer.register(disposable, cancel)
  invokeOnCompletion { com.intellij.openapi.util.Disposer.dispose(cancel) }
}
