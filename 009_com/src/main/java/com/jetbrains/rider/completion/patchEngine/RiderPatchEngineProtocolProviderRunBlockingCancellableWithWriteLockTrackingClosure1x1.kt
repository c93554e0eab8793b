package com.jetbrains.rider.completion.patchEngine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Runs `block` while a write lock tracking job is active; the job is cancelled once `block` completes or fails
internal class RiderPatchEngineProtocolProviderRunBlockingCancellableWithWriteLockTrackingClosure1x1<T>(
  private val block: suspend CoroutineScope.() -> T,
  private val underReadLock: Boolean,
  private val runBlockingCancellableScope: CoroutineScope
) : suspend (CoroutineScope) -> T {
  override suspend fun invoke(lifetimedScope: CoroutineScope): T {
    // UNDISPATCHED starts the tracking job at once in this thread, so it is active before `block`
    // runs; parallelism 1 keeps its work on one thread at a time.
    val job = lifetimedScope.launch(
      Dispatchers.IO.limitedParallelism(1),
      CoroutineStart.UNDISPATCHED,
      trackWriteLock(underReadLock, runBlockingCancellableScope))

    // The job is cancelled on both success and failure, so it never outlives `block`.
    try {
      val result = lifetimedScope.block()
      job.cancel()
      return result
    }
    catch (throwable: Throwable) {
      job.cancel()
      throw throwable
    }
  }
}
