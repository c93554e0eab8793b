package com.jetbrains.rider.diagnostics.dotnetSelfProfiling

import com.intellij.execution.process.OSProcessHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * One profiling session over a started profiler: attaches, waits until the action of WaitForStop has finished (the
 * next status is taken only then), and gives whether the snapshot was saved.
 */
internal class DotnetSelfProfilerDotTraceProfilingSessionCompanionStartSuccessClosure(
  private val progress: MutableSharedFlow<DotnetSelfProfiler.ProfilingStatus>,
  private val handler: OSProcessHandler,
) : suspend (CoroutineScope) -> Boolean {
  override suspend fun invoke(scope: CoroutineScope): Boolean {
    val session = DotnetSelfProfiler.DotTraceProfilingSession(scope.coroutineContext[Job]!!, handler)
    progress.emit(DotnetSelfProfiler.ProfilingStatus.AttachToProcess)
    handler.startNotify()
    session.waitForStart()
    progress.emit(DotnetSelfProfiler.ProfilingStatus.WaitForStop)
    progress.emit(DotnetSelfProfiler.ProfilingStatus.SavingSnapshot)
    return session.disconnect()
  }
}
