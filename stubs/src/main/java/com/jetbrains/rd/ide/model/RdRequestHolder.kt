// Stand-in for the rd protocol model's RdRequestHolder: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class RdRequestHolder(val requestId: Long, val request: RdRequest, override val telemetryData: String?) : RdTelemetryDataHolder
