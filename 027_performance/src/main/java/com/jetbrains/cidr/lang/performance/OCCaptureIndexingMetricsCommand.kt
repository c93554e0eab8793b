/*
 * Provides a playback command that reads the total symbol-building time and adds it to a telemetry
 * counter.
 */
package com.jetbrains.cidr.lang.performance

import com.intellij.openapi.ui.playback.PlaybackContext
import com.intellij.platform.diagnostic.telemetry.PlatformMetrics
import com.intellij.platform.diagnostic.telemetry.Scope
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.jetbrains.cidr.lang.symbols.symtable.building.OCBuildingActivityProgressIndicator
import com.jetbrains.performancePlugin.commands.PerformanceCommandCoroutineAdapter

class OCCaptureIndexingMetricsCommand(text: String, line: Int) : PerformanceCommandCoroutineAdapter(text, line) {
  companion object {
    const val NAME: String = "captureIndexingMetrics";
    const val PREFIX: String = "%$NAME"

    /**
     * One meter is shared by every instance of the command, and it reports under the "test" scope.
     */
    private val otelMeter = TelemetryManager.Companion.getMeter(Scope("test", PlatformMetrics))
  }

  override suspend fun doExecute(context: PlaybackContext) {
    val ocSymbolCounter = otelMeter.counterBuilder("ocSymbolBuildingTimeMs").build()
    val totalBuildingTimeMs = OCBuildingActivityProgressIndicator.getTotalTime()
    // Each run adds the whole total read at that moment rather than a difference, so running the
    // command twice adds the time twice.
    ocSymbolCounter.add(totalBuildingTimeMs)
  }

  override fun getName() : String{
    return NAME
  }
}
