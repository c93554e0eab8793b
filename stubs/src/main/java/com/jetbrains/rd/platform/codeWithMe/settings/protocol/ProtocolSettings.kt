// Stand-in for the remote-development protocol settings: timeouts kept in memory under their keys.
package com.jetbrains.rd.platform.codeWithMe.settings.protocol

import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

object ProtocolSettings {
  object timeouts {
    private val values = ConcurrentHashMap<String, Duration>()

    fun value(key: String, default: Duration): Duration = values[key] ?: default

    fun connectionIdleTimeoutKey(): String = "rdct.connection.idle.timeout"
    fun setConnectionIdleTimeout(value: Duration) { values[connectionIdleTimeoutKey()] = value }
    fun connectionIdleTimeout(): Duration = value(connectionIdleTimeoutKey(), 30.seconds)

    fun pingsIntervalKey(): String = "rdct.pings.interval"
    fun setPingsInterval(value: Duration) { values[pingsIntervalKey()] = value }
    fun pingsInterval(): Duration = value(pingsIntervalKey(), 1.seconds)

    fun transportLifetimeTerminationDelayKey(): String = "rdct.transport.lifetime.termination.delay"
    fun setTransportLifetimeTerminationDelay(value: Duration) { values[transportLifetimeTerminationDelayKey()] = value }
    fun transportLifetimeTerminationDelay(): Duration = value(transportLifetimeTerminationDelayKey(), 5.seconds)
  }
}
