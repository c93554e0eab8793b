// Stand-in for the rd protocol model's RdTelemetryDataHolder: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

interface RdTelemetryDataHolder {
  val telemetryData: String?
}
