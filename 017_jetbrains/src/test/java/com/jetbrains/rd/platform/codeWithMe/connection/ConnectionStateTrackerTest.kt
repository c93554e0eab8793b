package com.jetbrains.rd.platform.codeWithMe.connection

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.property.Cancelled
import com.jetbrains.rd.platform.codeWithMe.property.ClosedState
import com.jetbrains.rd.platform.codeWithMe.property.ConnectedState
import com.jetbrains.rd.platform.codeWithMe.property.DisconnectedState
import com.jetbrains.rd.platform.codeWithMe.property.FailedState
import java.io.IOException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test

class ConnectionStateTrackerTest {
  /** The first kind other than "not connected" that the tracker reaches. */
  private fun lastKind(vararg states: com.jetbrains.rd.platform.codeWithMe.property.Checkpoint): ConnectionStateKind = runBlocking {
    val tracker = ConnectionStateTracker(flowOf(*states))
    val job = tracker.start(this)
    try {
      withTimeout(5000) { tracker.state.first { it != ConnectionStateKind.NotConnected } }
    }
    finally {
      job.cancel()
    }
  }

  @Test
  fun connectionStatesBecomeStateKinds() {
    assertEquals(ConnectionStateKind.Connected, lastKind(DisconnectedState, ConnectedState))
    assertEquals(ConnectionStateKind.Closed, lastKind(ClosedState))
    val failure = IOException("reset")
    assertEquals(ConnectionStateKind.Faulted(failure), lastKind(FailedState(failure)))
    assertEquals(ConnectionStateKind.Declined("busy"), lastKind(Cancelled("busy")))
  }
}
