/*
 * Runs one self-profiling session as a suspend function over a coroutine scope and returns the
 * snapshot file. It opens a progress indicator for the process, then starts profiling; each status
 * the profiler reports switches what the progress shows, and the wait-for-stop phase hands control
 * to the supplied waitForStop block.
 */
package com.jetbrains.rider.diagnostics.dotnetSelfProfiling

import com.intellij.openapi.project.Project
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

internal class DotnetSelfProfilerRunnerStartProfilingClosure2(
    private val kind: DotnetSelfProfiler.SnapshotKind,
    private val info: ProfiledProcessInfo,
    private val projectProperty: StateFlow<Project?>,
    private val customDir: File,
    private val compressFile: Boolean,
    private val downloadSymbols: Boolean,
    private val waitForStop: suspend CoroutineScope.() -> Unit) : suspend (CoroutineScope) -> File {
  override suspend fun invoke(scope: CoroutineScope): File {
    // Sits outside the try, so a missing profiler fails with this check's own message instead of
    // the wrapped one.
    check(DotnetSelfProfiler.getProfiler(kind).exists()) { "Failed to get profiler" }
    return try {
      DotnetSelfProfilerRunner.ProfilingSessionProgress(info, projectProperty).use { progress ->
        DotnetSelfProfiler.startProfiling(info, kind, customDir, compressFile, downloadSymbols) { status ->
          when (status) {
            DotnetSelfProfiler.ProfilingStatus.AttachToProcess -> progress.showAttachToProcess()
            DotnetSelfProfiler.ProfilingStatus.WaitForStop -> progress.showProfilingAndWaitForCancellation(waitForStop)
            DotnetSelfProfiler.ProfilingStatus.SavingSnapshot -> progress.showSavingSnapshot()
          }
        }
      }
    }
    catch (e: Throwable) {
      // Any failure is rethrown as IllegalStateException, with the original as its cause.
      throw IllegalStateException("Failed to get snapshot", e)
    }
  }
}
