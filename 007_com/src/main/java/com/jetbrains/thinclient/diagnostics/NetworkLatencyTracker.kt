package com.jetbrains.thinclient.diagnostics

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.reconnect.session.ReconnectSettings
import com.intellij.openapi.rd.util.launchBackground
import kotlinx.coroutines.delay

/**
 * Tracks the network latency reported for the connection to the host.
 */
class NetworkLatencyTracker(connectionLifetime: Lifetime) {
  private val staleStatusCheckLifetimes = SequentialLifetimes(connectionLifetime)

  private val _networkLatency: Property<ThinClientNetworkLatency> = Property(ThinClientNetworkLatency.NotInitialized)
  val networkLatency: IPropertyView<ThinClientNetworkLatency> = _networkLatency

  fun reportNetworkLatency(latency: Int) {
    // Starting a new lifetime cancels the stale check of the previous report
    val sequentialLifetime = staleStatusCheckLifetimes.next()

    if (latency < 0) {
      _networkLatency.value = ThinClientNetworkLatency.NoConnectionToHost
    }
    else {
      _networkLatency.value = ThinClientNetworkLatency.Connected(latency)
      // Without a newer report in time, the value is marked as not coming from the gateway
      sequentialLifetime.launchBackground {
        delay(ReconnectSettings.latencyStaleTimeout().get())
        _networkLatency.value = ThinClientNetworkLatency.NoValueFromGateway(latency)
      }
    }
  }
}
