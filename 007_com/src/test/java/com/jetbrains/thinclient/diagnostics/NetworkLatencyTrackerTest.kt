package com.jetbrains.thinclient.diagnostics

import com.jetbrains.rd.util.lifetime.Lifetime
import org.junit.Assert.assertEquals
import org.junit.Test

/** The latency reported for the connection, and its going stale without a newer report. */
class NetworkLatencyTrackerTest {
  @Test
  fun aReportGoesStaleUnlessANewerOneComesAndANegativeOneMeansNoConnection() {
    System.setProperty("thinClient.latency.stale.timeout.ms", "100")
    val lifetime = Lifetime.Eternal.createNested()
    try {
      val tracker = NetworkLatencyTracker(lifetime)
      assertEquals(ThinClientNetworkLatency.NotInitialized, tracker.networkLatency.value)
      tracker.reportNetworkLatency(42)
      assertEquals(ThinClientNetworkLatency.Connected(42), tracker.networkLatency.value)
      Thread.sleep(60)
      tracker.reportNetworkLatency(17)
      Thread.sleep(60)
      assertEquals("a newer report keeps the value current", ThinClientNetworkLatency.Connected(17), tracker.networkLatency.value)
      val deadline = System.currentTimeMillis() + 5000
      while (tracker.networkLatency.value is ThinClientNetworkLatency.Connected && System.currentTimeMillis() < deadline) Thread.sleep(10)
      assertEquals(ThinClientNetworkLatency.NoValueFromGateway(17), tracker.networkLatency.value)
      tracker.reportNetworkLatency(-1)
      assertEquals(ThinClientNetworkLatency.NoConnectionToHost, tracker.networkLatency.value)
    }
    finally {
      lifetime.terminate()
      System.clearProperty("thinClient.latency.stale.timeout.ms")
    }
  }
}
