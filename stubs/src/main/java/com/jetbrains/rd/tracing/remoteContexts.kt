// Stand-in for the rd tracing helper that gives the trace context a request carries.
package com.jetbrains.rd.tracing

import com.jetbrains.rd.ide.model.RdTelemetryDataHolder
import io.opentelemetry.context.Context

@JvmName("remoteContextOf")
fun getRemoteContext(holder: RdTelemetryDataHolder): Context = holder.remoteContext
