package com.jetbrains.rider.diagnostics.dotnetSelfProfiling

/** The action of a memory snapshot: it asks the user nothing, so a status needs no answer. */
internal class DotnetSelfProfilerCompanionGetMemorySnapshotClosure2 : suspend (DotnetSelfProfiler.ProfilingStatus) -> Unit {
  override suspend fun invoke(status: DotnetSelfProfiler.ProfilingStatus) {
  }
}
