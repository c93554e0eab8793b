// Stand-in for the performance-testing plug-in's PerformanceTestSpan: its tracer, from the OpenTelemetry API's global
// instance (a no-op one unless the program installs an SDK).
package com.jetbrains.performancePlugin;

import io.opentelemetry.api.GlobalOpenTelemetry;
import io.opentelemetry.api.trace.Tracer;

public final class PerformanceTestSpan {
  public static final Tracer TRACER = GlobalOpenTelemetry.getTracer("performance-testing");
}
