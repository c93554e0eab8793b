package com.jetbrains.cidr.radler.util

import com.jetbrains.rider.model.RadMeasurements
import com.jetbrains.rider.model.RadNamedTimeSpan
import kotlin.time.Duration
import kotlin.time.DurationUnit

data class MeasureSummary private constructor(
  val nativeMeasurements: RadMeasurements,
  val duration: Duration,
  val peakMemoryBytes: Long,
  val originalFilesNumber: Int,
  val threadNumber: Int,
) {
  override fun toString(): String {
    // The first count is the value passed in, the one in parentheses comes from the native
    // measurements, so the two can differ.
    val sb = StringBuilder("Processed $originalFilesNumber (${nativeMeasurements.filesNumber}) files using $threadNumber threads\n")
    sb.append("Total time: ${duration.toInt(DurationUnit.SECONDS)}s\n")
    // Integer division truncates, so 1,572,864 bytes (1.5 MiB) prints as 1M and anything under 1
    // MiB prints as 0M.
    sb.append("Peak memory: ${peakMemoryBytes / 1024 / 1024}M\n")
    // Resolved refs are derived as total refs minus unresolved, e.g. 100 refs with 7 unresolved
    // prints 93 resolved.
    sb.append("Resolved ${nativeMeasurements.refsNumber - nativeMeasurements.unresolved} refs, failed to resolve ${nativeMeasurements.unresolved} refs\n")
    nativeMeasurements.operations.forEach { timing: RadNamedTimeSpan ->
      sb.append("${timing.title} took ${timing.duration.toInt(DurationUnit.MILLISECONDS)}ms\n")
    }
    return sb.toString()
  }
}
