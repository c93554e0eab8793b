package com.jetbrains.rider.diagnostics.dotnetSelfProfiling

import kotlinx.coroutines.CoroutineScope

/** Asks the profiler for the snapshot and to disconnect; gives whether the snapshot was saved. */
internal class DotnetSelfProfilerDotTraceProfilingSessionDisconnectDisconnectTaskClosure2x1(
  private val session: DotnetSelfProfiler.DotTraceProfilingSession,
) : suspend (CoroutineScope) -> Boolean {
  override suspend fun invoke(scope: CoroutineScope): Boolean = session.disconnectAndWait()
}
