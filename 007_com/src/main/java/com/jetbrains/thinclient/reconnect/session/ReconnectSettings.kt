package com.jetbrains.thinclient.reconnect.session

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

/** Timings of the thin client's reconnection; each may be set by a system property in milliseconds. */
object ReconnectSettings {
  /** One timing: its property's value when set, else its default. */
  class Timing(private val property: String, private val default: Duration) {
    fun get(): Duration = System.getProperty(property)?.toLongOrNull()?.milliseconds ?: default

    fun current(): Duration = get()
  }

  private val latencyStaleTimeout = Timing("thinClient.latency.stale.timeout.ms", 10.seconds)

  /** How long a reported latency stays current without a newer report. */
  fun latencyStaleTimeout(): Timing = latencyStaleTimeout

  /** The pause between two connection attempts. */
  val retryDelay: Timing = Timing("thinClient.reconnect.retry.delay.ms", 1.seconds)
}
