package com.jetbrains.rdserver.requests

import com.intellij.openapi.client.ClientAppSession
import com.intellij.remoteDev.tracing.RequestTelemetryData
import com.jetbrains.rd.util.lifetime.Lifetime

/** What the requests of one batch from the client of [appSession] run with: its telemetry and a lifetime for the batch. */
class RequestExecutionContext(val appSession: ClientAppSession, val requestTelemetryData: RequestTelemetryData, val lifetime: Lifetime)
