// Stand-in for the remote-development tracing helpers: the clock adjusted to a client's, and the tracer of the spans.
package com.intellij.remoteDev.tracing

import io.opentelemetry.api.GlobalOpenTelemetry
import io.opentelemetry.api.trace.Tracer

fun currentTimeWithAdjustment(delta: Long): Long = System.nanoTime() - delta

fun rdctTracer(): Tracer = GlobalOpenTelemetry.getTracer("rdct")
