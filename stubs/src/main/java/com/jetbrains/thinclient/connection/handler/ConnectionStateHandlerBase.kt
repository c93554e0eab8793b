// Stand-in for the thin client's base of connection-state handlers: once created, it hands each state of
// ConnectionStateHolder.STATE to the handler in its scope.
package com.jetbrains.thinclient.connection.handler

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.thinclient.connection.state.ConnectionStateHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

abstract class ConnectionStateHandlerBase(scope: CoroutineScope) {
  abstract val name: String

  init {
    scope.launch { ConnectionStateHolder.STATE.collect { onConnectionStateChanged(it) } }
  }

  abstract suspend fun handleConnectionState(state: ConnectionStateKind)

  abstract suspend fun handleTerminated(exitCode: Int, message: String?)

  suspend fun onConnectionStateChanged(state: ConnectionStateKind) = handleConnectionState(state)
}
