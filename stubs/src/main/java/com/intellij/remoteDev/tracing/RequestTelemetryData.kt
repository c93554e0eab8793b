// Stand-in for the remote-development telemetry of a batch of client requests: the client's clock offset.
package com.intellij.remoteDev.tracing

/** The requests sent at [timestamp] (nanoseconds on the client's clock); [delta] is the backend's clock minus it. */
class RequestTelemetryData(val timestamp: Long) {
  val delta: Long = System.nanoTime() - timestamp

  fun deltaAdjustedTime(): Long = System.nanoTime() - delta
}
