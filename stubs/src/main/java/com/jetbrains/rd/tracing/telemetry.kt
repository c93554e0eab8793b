// Stand-in for the rd tracing helpers: a trace context carried in a request's telemetry data as "key=value" pairs.
package com.jetbrains.rd.tracing

import com.jetbrains.rd.ide.model.RdTelemetryDataHolder
import io.opentelemetry.api.trace.propagation.W3CTraceContextPropagator
import io.opentelemetry.context.Context
import io.opentelemetry.context.propagation.TextMapGetter

private object MapGetter : TextMapGetter<Map<String, String>> {
  override fun keys(carrier: Map<String, String>): Iterable<String> = carrier.keys
  override fun get(carrier: Map<String, String>?, key: String): String? = carrier?.get(key)
}

/** The trace context that the client sent with this request, or the root context. */
val RdTelemetryDataHolder.remoteContext: Context
  get() {
    val map = telemetryData?.split(';')?.mapNotNull { it.split('=', limit = 2).takeIf { p -> p.size == 2 } }?.associate { it[0] to it[1] }
              ?: return Context.root()
    return W3CTraceContextPropagator.getInstance().extract(Context.root(), map, MapGetter)
  }

/** The trace context as the headers that carry it. */
val Context.telemetryMap: Map<String, String>
  get() = HashMap<String, String>().also { map -> W3CTraceContextPropagator.getInstance().inject(this, map) { m, k, v -> m!![k] = v } }

fun Map<String, String>.toModel(): String? = if (isEmpty()) null else entries.joinToString(";") { "${it.key}=${it.value}" }

/** The tracer of the frontend's traces. */
fun getTracer(): io.opentelemetry.api.trace.Tracer = io.opentelemetry.api.GlobalOpenTelemetry.getTracer("rdclient")

/** The trace context as the headers that carry it. */
@JvmName("telemetryMapOf")
fun getTelemetryMap(context: Context): Map<String, String> = context.telemetryMap
