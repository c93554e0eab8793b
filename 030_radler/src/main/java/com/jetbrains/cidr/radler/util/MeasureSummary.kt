/*
 * Times a backend reference-resolve run and turns its results into a printable report.
 * measureResolve subscribes both callbacks to the model's workAmount and progress signals under
 * one lifetime, resets the JVM memory-pool peaks, starts a monotonic clock and blocks on the
 * backend call. It then adds up the pool peaks and hands everything to MeasureSummary.create. The
 * finally block ends the lifetime, so the subscriptions never outlive the call.
 */
package com.jetbrains.cidr.radler.util

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rider.model.RadMeasureResolveArgs
import com.jetbrains.rider.model.RadMeasurements
import com.jetbrains.rider.model.RadNamedTimeSpan
import com.jetbrains.rider.model.RadResolveReferencesStage
import com.jetbrains.rider.model.radMeasureResolveModel
import com.jetbrains.rider.projectView.solution
import java.lang.management.ManagementFactory
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.TimeSource

/**
 * The constructor is private, so instances come only from the companion's create, which passes its
 * five arguments through unchanged.
 */
data class MeasureSummary private constructor(
  val nativeMeasurements: RadMeasurements,
  val duration: Duration,
  val peakMemoryBytes: Long,
  val originalFilesNumber: Int,
  val threadNumber: Int,
) {
  override fun toString(): String {
    // The first count is the size of the caller's file list; the one in parentheses is the
    // backend's own filesNumber.
    val sb = StringBuilder("Processed $originalFilesNumber (${nativeMeasurements.filesNumber}) files using $threadNumber threads\n")
    sb.append("Total time: ${duration.toInt(DurationUnit.SECONDS)}s\n")
    // Integer division floors, e.g. 1,572,864 bytes / 1024 / 1024 prints 1M.
    sb.append("Peak memory: ${peakMemoryBytes / 1024 / 1024}M\n")
    // The resolved count is refsNumber minus unresolved: 100 refs with 7 unresolved prints
    // "Resolved 93 refs, failed to resolve 7 refs".
    sb.append("Resolved ${nativeMeasurements.refsNumber - nativeMeasurements.unresolved} refs, failed to resolve ${nativeMeasurements.unresolved} refs\n")
    nativeMeasurements.operations.forEach { timing: RadNamedTimeSpan ->
      sb.append("${timing.title} took ${timing.duration.toInt(DurationUnit.MILLISECONDS)}ms\n")
    }
    return sb.toString()
  }

  internal companion object {
    fun create(nativeMeasurements: RadMeasurements, duration: Duration, peakMemoryBytes: Long, originalFilesNumber: Int, threadNumber: Int) =
      MeasureSummary(nativeMeasurements, duration, peakMemoryBytes, originalFilesNumber, threadNumber)
  }
}

/**
 * Has the backend resolve the references of [files] with [threadNumber] threads (and the headers they include, with
 * [withIncludes]), passing its work amounts and progress on to the callbacks, and sums up its time and peak memory.
 */
fun measureResolve(
  files: List<VirtualFile>,
  project: Project,
  withIncludes: Boolean,
  threadNumber: Int,
  workAmountCallback: (stage: RadResolveReferencesStage, workAmount: Int) -> Unit,
  progressCallback: (stage: RadResolveReferencesStage, path: String) -> Unit,
): MeasureSummary {
  val model = project.solution.radMeasureResolveModel
  val lifetime = LifetimeDefinition()
  try {
    model.workAmount.advise(lifetime) { workAmountCallback(it.stage, it.workAmount) }
    model.progress.advise(lifetime) { progressCallback(it.stage, it.filePath) }
    val pools = ManagementFactory.getMemoryPoolMXBeans()
    // Resetting before the clock starts makes each pool's peak begin at its current usage, so
    // earlier peaks are left out.
    pools.forEach { it.resetPeakUsage() }
    val start = TimeSource.Monotonic.markNow()
    val measurements = model.measureResolve.sync(RadMeasureResolveArgs(files.map { it.path }, withIncludes, threadNumber))
    // A null peakUsage counts as 0, and each pool's peak is added on its own rather than sampled
    // at one moment.
    val peakMemory = pools.sumOf { it.peakUsage?.used ?: 0L }
    return MeasureSummary.create(measurements, start.elapsedNow(), peakMemory, files.size, threadNumber)
  }
  finally {
    lifetime.terminate()
  }
}
