package com.jetbrains.rider.diagnostics.dotnetSelfProfiling

/** The disconnect answered first: its result is whether the snapshot was saved. */
internal class DotnetSelfProfilerDotTraceProfilingSessionDisconnectClosure2x1x1 : suspend (Boolean) -> Boolean {
  override suspend fun invoke(saved: Boolean): Boolean = saved
}
