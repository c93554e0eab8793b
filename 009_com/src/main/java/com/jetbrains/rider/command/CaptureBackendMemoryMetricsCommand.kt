/*
 * Fetches the backend's current memory usage and publishes each figure as an OpenTelemetry counter
 * whose name ends with a postfix taken from the command text. The backend call is limited to 30
 * seconds and bound to a lifetime that is terminated in finally, whether the call succeeds, times
 * out or fails.
 */
package com.jetbrains.rider.command

import com.intellij.openapi.ui.playback.PlaybackContext
import com.intellij.platform.diagnostic.telemetry.PlatformMetrics
import com.intellij.platform.diagnostic.telemetry.Scope
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.jetbrains.performancePlugin.commands.PerformanceCommandCoroutineAdapter
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rider.model.RdMemoryUsageState
import com.jetbrains.rider.model.diagnosticsModel
import com.jetbrains.rider.projectView.solution

import io.opentelemetry.api.metrics.Meter

import kotlinx.coroutines.withTimeout

import kotlin.time.Duration.Companion.seconds

class CaptureBackendMemoryMetricsCommand(text: String, line: Int) :
  PerformanceCommandCoroutineAdapter(text, line) {
  companion object {
    const val NAME: String = "captureBackendMemoryMetrics"
    const val PREFIX: String = "%captureBackendMemoryMetrics"

    /**
     * One meter, in the "test" scope, is shared by every instance of this command.
     */
    private val otelMeter: Meter = TelemetryManager.getMeter(Scope("test", PlatformMetrics))
  }

  override suspend fun doExecute(context: PlaybackContext) {
    val def = LifetimeDefinition()
    try {
      val lt = def.lifetime
      val s = extractCommandArgument(PREFIX)
      val args = s.split(" ")
      // Split always yields at least one element, so an empty argument string gives an empty
      // postfix.
      val postfix = args.getOrNull(0) ?: ""
      // A missing second argument is null, and null or any text other than "true" (case ignored)
      // gives false.
      val forceGC = args.getOrNull(1).toBoolean()

      context.message("-> getCurrentMemoryUsage (postfix=$postfix, forceGC=$forceGC)..", line)

      val memoryUsage: RdMemoryUsageState = withTimeout(30.seconds) {
        val solution = context.project.solution
        val model = solution.diagnosticsModel
        model.getCurrentMemoryUsage.startSuspending(lt, forceGC)
      }

      context.message("<- getCurrentMemoryUsage (postfix=$postfix, forceGC=$forceGC)..", line)

      // Integer division by 1048576 (1024 × 1024) turns bytes into whole megabytes, e.g. 3,000,000
      // bytes reports 2.
      reportValue("privateMemorySizeMb${postfix}", memoryUsage.privateMemorySize / 1048576)
      reportValue("virtualMemorySizeMb${postfix}", memoryUsage.virtualMemorySize / 1048576)
      reportValue("workingSetMb${postfix}", memoryUsage.workingSet / 1048576)
      reportValue("allocatedManagedMemoryMb${postfix}", memoryUsage.allocatedManagedMemory / 1048576)
      reportValue("collectionCount0${postfix}", memoryUsage.collectionCount0)
      reportValue("collectionCount1${postfix}", memoryUsage.collectionCount1)
      reportValue("collectionCount2${postfix}", memoryUsage.collectionCount2)
      reportValue("collectionCountLoh${postfix}", memoryUsage.collectionCountLoh)
    } finally {
      def.terminate()
    }
  }

  private fun reportValue(name: String, value: Long) {
    // The metric name is "rd.memory." plus the given name, e.g. "rd.memory.workingSetMb_after" for
    // postfix "_after".
    otelMeter.counterBuilder("rd.memory.${name}").build().add(value)
  }

  override fun getName(): String = NAME
}
