// Stand-in for the host platform's PlatformMetrics: the telemetry scope of the platform's metrics.
package com.intellij.platform.diagnostic.telemetry

object PlatformMetrics : Scope("platform.metrics")
