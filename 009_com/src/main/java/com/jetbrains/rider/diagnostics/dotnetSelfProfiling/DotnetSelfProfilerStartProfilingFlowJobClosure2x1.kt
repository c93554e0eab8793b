package com.jetbrains.rider.diagnostics.dotnetSelfProfiling

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

/** Hands every status of a profiling session to the session's action, in order. */
internal class DotnetSelfProfilerStartProfilingFlowJobClosure2x1(
  private val flow: MutableSharedFlow<DotnetSelfProfiler.ProfilingStatus>,
  private val action: suspend (DotnetSelfProfiler.ProfilingStatus) -> Unit,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    flow.collect { action(it) }
  }
}
