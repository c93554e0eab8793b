// Stand-in for the host platform's coroutine helpers of com.intellij.util.
package com.intellij.util

import kotlinx.coroutines.CoroutineScope

/** Runs [action] once the scope is cancelled (no coroutine waits for that meanwhile). */
fun CoroutineScope.awaitCancellationAndInvoke(action: suspend () -> Unit) {
  coroutineContext[kotlinx.coroutines.Job]?.invokeOnCompletion { kotlinx.coroutines.runBlocking { action() } }
}

/** Cancels this job when [disposable] is disposed. */
fun kotlinx.coroutines.Job.cancelOnDispose(disposable: com.intellij.openapi.Disposable) {
  val cancel = com.intellij.openapi.Disposable { cancel() }
  com.intellij.openapi.util.Disposer.register(disposable, cancel)
  invokeOnCompletion { com.intellij.openapi.util.Disposer.dispose(cancel) }
}
