// Stand-in for the performance-testing plug-in's ReporterCommandAsTelemetrySpan: passes every report on to the
// reporter it wraps and traces each command as a span named by the command.
package com.jetbrains.performancePlugin.utils

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.playback.PlaybackCommandReporter
import com.jetbrains.performancePlugin.PerformanceTestSpan
import io.opentelemetry.api.trace.Span
import io.opentelemetry.api.trace.StatusCode

class ReporterCommandAsTelemetrySpan(private val reporter: PlaybackCommandReporter) : PlaybackCommandReporter {
  private var span: Span? = null

  override fun startOfScript(project: Project?) = reporter.startOfScript(project)

  override fun scriptCanceled() = reporter.scriptCanceled()

  override fun endOfScript(project: Project?) = reporter.endOfScript(project)

  override fun startOfCommand(fullCommandLine: String) {
    span = PerformanceTestSpan.TRACER.spanBuilder(fullCommandLine.substringBefore(' ')).startSpan()
    reporter.startOfCommand(fullCommandLine)
  }

  override fun endOfCommand(errDescriptionOrNull: String?) {
    span?.let { span ->
      if (errDescriptionOrNull != null) span.setStatus(StatusCode.ERROR, errDescriptionOrNull)
      span.end()
    }
    span = null
    reporter.endOfCommand(errDescriptionOrNull)
  }
}
