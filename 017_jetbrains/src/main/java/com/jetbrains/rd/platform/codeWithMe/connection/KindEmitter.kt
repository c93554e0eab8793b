/*
 * Forwards each collected ConnectionStateKind straight to the tracker's updateState, letting a
 * flow of kinds drive tracker updates.
 */
package com.jetbrains.rd.platform.codeWithMe.connection

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import kotlinx.coroutines.flow.FlowCollector

@Suppress("LocalValueEscapesFromInlineFunction")
internal class KindEmitter(private val host: ConnectionStateTracker) : FlowCollector<ConnectionStateKind> {
  override suspend fun emit(value: ConnectionStateKind) {
    host.updateState(value)
  }
}
