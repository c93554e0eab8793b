package com.jetbrains.rider.diagnostics.dotnetSelfProfiling

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

/** Runs a profiling session of a process for the user: the profiler, its progress, and the wait for the user's stop. */
object DotnetSelfProfilerRunner {
  private val logger = Logger.getInstance(DotnetSelfProfilerRunner::class.java)

  fun isUnderProfiling(pid: Int): Boolean = DotnetSelfProfiler.isUnderProfiling(pid)

  /** Profiles [info] until [captureSnapshot] returns, and gives the saved snapshot. */
  suspend fun startProfiling(
    info: ProfiledProcessInfo,
    kind: DotnetSelfProfiler.SnapshotKind,
    projectFlow: StateFlow<Project?>,
    customDir: File = File(System.getProperty("user.home")).resolve("RiderSnapshots"),
    compressFile: Boolean = true,
    downloadSymbols: Boolean = false,
    captureSnapshot: suspend CoroutineScope.() -> Unit,
  ): File = withContext(Dispatchers.IO) {
    DotnetSelfProfilerRunnerStartProfilingClosure2(kind, info, projectFlow, customDir, compressFile, downloadSymbols, captureSnapshot)(this)
  }

  /** The progress of one session as the user sees it: each stage is told, and profiling lasts until the user stops it. */
  class ProfilingSessionProgress(private val info: ProfiledProcessInfo, private val projectProperty: StateFlow<Project?>) : AutoCloseable {
    @Volatile var text: String? = null
      private set

    private fun show(text: String) {
      this.text = text
      logger.info("${info.name} (${info.pid}): $text")
    }

    fun showAttachToProcess() = show("Attaching the profiler")

    suspend fun showProfilingAndWaitForCancellation(waitForStop: suspend CoroutineScope.() -> Unit) {
      show("Profiling")
      coroutineScope { waitForStop() }
    }

    fun showSavingSnapshot() = show("Saving the snapshot")

    override fun close() {
      text = null
    }
  }
}
