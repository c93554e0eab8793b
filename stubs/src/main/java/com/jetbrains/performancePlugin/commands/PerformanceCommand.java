// Stand-in for the performance-testing plug-in's PerformanceCommand: a script command with a name.
package com.jetbrains.performancePlugin.commands;

import com.intellij.openapi.ui.playback.commands.AbstractCommand;
import org.jetbrains.annotations.NotNull;

public abstract class PerformanceCommand extends AbstractCommand {
  public PerformanceCommand(@NotNull String text, int line) { super(text, line); }

  public abstract @NotNull String getName();

  /** A started span named [name] of the performance-testing tracer. */
  protected io.opentelemetry.api.trace.Span startSpan(String name) {
    return com.jetbrains.performancePlugin.PerformanceTestSpan.TRACER.spanBuilder(name).startSpan();
  }
}
