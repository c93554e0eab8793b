// Stand-in for the thin client's holder of the connection state: one state at a time, observed as a flow.
package com.jetbrains.thinclient.connection.state

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object ConnectionStateHolder {
  @JvmField val STATE: ConnectionState = ConnectionState()

  class ConnectionState internal constructor(
    private val flow: MutableStateFlow<ConnectionStateKind> = MutableStateFlow(ConnectionStateKind.NotConnected),
  ) : StateFlow<ConnectionStateKind> by flow {
    fun update(state: ConnectionStateKind) {
      println("[host] connection state: $state")
      flow.value = state
    }
  }
}
