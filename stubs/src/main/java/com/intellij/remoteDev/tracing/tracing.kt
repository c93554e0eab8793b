// Stand-in for the remote-development tracing helpers: the clock adjusted to a client's, and the tracer of the spans.
package com.intellij.remoteDev.tracing

import io.opentelemetry.api.GlobalOpenTelemetry
import io.opentelemetry.api.trace.Tracer

fun currentTimeWithAdjustment(delta: Long): Long = System.nanoTime() - delta

fun rdctTracer(): Tracer = GlobalOpenTelemetry.getTracer("rdct")

/** Runs [block] in a span named [name] under [parent], ended when the block returns. */
inline fun <T> withSpan(name: String, kind: io.opentelemetry.api.trace.SpanKind, parent: io.opentelemetry.context.Context, block: () -> T): T {
  val span = rdctTracer().spanBuilder(name).setSpanKind(kind).setParent(parent).startSpan()
  try {
    return span.makeCurrent().use { block() }
  }
  finally {
    span.end()
  }
}
