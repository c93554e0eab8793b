package com.jetbrains.rider.diagnostics.dotnetSelfProfiling

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi

/** The profiler ended before it answered the disconnect: the answer, if it came meanwhile, else no snapshot. */
internal class DotnetSelfProfilerDotTraceProfilingSessionDisconnectClosure2x1x2(
  private val disconnectTask: Deferred<Boolean>,
) : suspend () -> Boolean {
  @OptIn(ExperimentalCoroutinesApi::class)
  override suspend fun invoke(): Boolean {
    if (disconnectTask.isCompleted && !disconnectTask.isCancelled) return disconnectTask.getCompleted()
    disconnectTask.cancel()
    return false
  }
}
