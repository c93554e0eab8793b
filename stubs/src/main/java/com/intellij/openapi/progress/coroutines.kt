// Stand-in for the host platform's coroutine scope of the current thread: blockingContextScope runs its action with
// a scope whose coroutines it waits for; elsewhere (an action's code) the scope is a fresh one on the pool, among
// those whose work the host's start waits for.
package com.intellij.openapi.progress

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

private val threadScope = ThreadLocal<CoroutineScope?>()

fun currentThreadCoroutineScope(): CoroutineScope = threadScope.get() ?: stubs.host.Host.newScope()

suspend fun <T> blockingContextScope(action: () -> T): T = coroutineScope {
  val previous = threadScope.get()
  threadScope.set(this)
  try {
    action()
  }
  finally {
    threadScope.set(previous)
  }
}

/** Runs the blocking [action] with a progress indicator that is cancelled along with the calling coroutine. */
suspend fun <T> coroutineToIndicator(action: () -> T): T {
  val job = kotlin.coroutines.coroutineContext[kotlinx.coroutines.Job]
  val indicator = EmptyProgressIndicator()
  val handle = job?.invokeOnCompletion { if (it != null) indicator.cancel() }
  try {
    var result: Result<T>? = null
    ProgressManager.getInstance().executeProcessUnderProgress({ result = runCatching(action) }, indicator)
    return result!!.getOrThrow()
  }
  finally {
    handle?.dispose()
  }
}

/** Runs the blocking [action] from a coroutine. */
suspend fun <T> blockingContext(action: () -> T): T = action()

/** Runs the suspending [action] from blocking code, waiting for it. */
fun <T> runBlockingCancellable(action: suspend kotlinx.coroutines.CoroutineScope.() -> T): T = kotlinx.coroutines.runBlocking { action() }

/** Runs the suspending [action] from blocking code, waiting for it; the stand-in has no progress to cancel it by. */
fun <T> runBlockingMaybeCancellable(action: suspend kotlinx.coroutines.CoroutineScope.() -> T): T = kotlinx.coroutines.runBlocking { action() }

/** Throws when the calling coroutine is cancelled. */
suspend fun checkCanceled() {
  kotlinx.coroutines.currentCoroutineContext().let { ctx -> if (ctx[kotlinx.coroutines.Job]?.isActive == false) throw kotlinx.coroutines.CancellationException("cancelled") }
}
