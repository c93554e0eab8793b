package com.jetbrains.thinclient.diagnostics

/** The latency of the network to the host, as last reported. */
sealed class ThinClientNetworkLatency {
  object NotInitialized : ThinClientNetworkLatency()
  object NoConnectionToHost : ThinClientNetworkLatency()
  data class Connected(val latency: Int) : ThinClientNetworkLatency()
  /** The last reported [latency] is stale: no newer report came in time. */
  data class NoValueFromGateway(val latency: Int) : ThinClientNetworkLatency()
}
