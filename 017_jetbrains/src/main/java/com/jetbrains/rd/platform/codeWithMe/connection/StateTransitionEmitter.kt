/*
 * Translates connection checkpoints into ConnectionStateKind values and hands each to the
 * tracker's emitState. Disconnected, connected and closed checkpoints map to fixed kinds, while
 * failed and cancelled ones carry their reason into Faulted and Declined. It is the collector used
 * by collectConnectionStates, so checkpoints are translated one at a time, in flow order.
 */
package com.jetbrains.rd.platform.codeWithMe.connection

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.property.Cancelled
import com.jetbrains.rd.platform.codeWithMe.property.Checkpoint
import com.jetbrains.rd.platform.codeWithMe.property.ClosedState
import com.jetbrains.rd.platform.codeWithMe.property.ConnectedState
import com.jetbrains.rd.platform.codeWithMe.property.DisconnectedState
import com.jetbrains.rd.platform.codeWithMe.property.FailedState
import kotlinx.coroutines.flow.FlowCollector

@Suppress("LocalValueEscapesFromInlineFunction")
internal class StateTransitionEmitter(private val host: ConnectionStateTracker) : FlowCollector<Checkpoint> {
  override suspend fun emit(value: Checkpoint) {
    // A checkpoint that matches none of these branches emits nothing.
    when (value) {
      is DisconnectedState -> host.emitState(ConnectionStateKind.NotConnected)
      is ConnectedState -> host.emitState(ConnectionStateKind.Connected)
      is ClosedState -> host.emitState(ConnectionStateKind.Closed)
      is FailedState -> host.emitState(ConnectionStateKind.Faulted(value.reason))
      is Cancelled -> host.emitState(ConnectionStateKind.Declined(value.reason))
    }
  }
}
