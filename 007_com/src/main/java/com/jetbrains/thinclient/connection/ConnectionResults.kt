package com.jetbrains.thinclient.connection

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.comms.ConnectionProgressWindow
import com.jetbrains.thinclient.comms.SecureWirePinHandler
import com.jetbrains.thinclient.connect.ConnectWithRetry
import com.jetbrains.thinclient.connect.ConnectionSettings
import com.jetbrains.thinclient.link.ConnectionFlowArguments
import com.jetbrains.thinclient.pageload.ClientServiceHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import java.net.URI

/** What the connection flow made of a link. */
sealed interface ConnectionFlowResult

/** The client is connected to a host already. */
object ConnectedStatus : ConnectionFlowResult

/** The link names no host to connect to. */
class LinkConnection(val url: URI) : ConnectionFlowResult

/** Client and host builds don't go together. */
class ConnectionErrorStatus(val clientBuild: String, val hostBuild: String) : ConnectionFlowResult

/** A connection kept to the host of the current link: made again, with retries, each time the link changes. */
class ManagedConnection(val arguments: ConnectionFlowArguments) : ConnectionFlowResult {
  suspend fun run(scope: CoroutineScope, settings: StateFlow<ConnectionSettings>) {
    settings.collectLatest { current ->
      val lifetime = LifetimeDefinition()
      try {
        ConnectWithRetry(current, ConnectionProgressWindow(), SecureWirePinHandler()) {
          ClientServiceHolder.getInstance().session.connect(this)
        }.invoke(scope, lifetime)
      }
      finally {
        lifetime.terminate()
      }
    }
  }
}
