// Stand-in for the host platform's TelemetryManager: meters come from the OpenTelemetry API's global instance
// (a no-op one unless the program installs an SDK).
package com.intellij.platform.diagnostic.telemetry

import io.opentelemetry.api.GlobalOpenTelemetry
import io.opentelemetry.api.metrics.Meter

interface TelemetryManager {
  companion object {
    @JvmStatic fun getMeter(scope: Scope): Meter = GlobalOpenTelemetry.getMeter(scope.name)
  }
}
