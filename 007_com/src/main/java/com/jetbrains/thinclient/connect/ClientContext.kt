package com.jetbrains.thinclient.connect

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.platform.codeWithMe.T.Q
import com.jetbrains.rd.platform.codeWithMe.connection.SessionState
import com.jetbrains.rd.platform.codeWithMe.connection.SessionStates
import com.jetbrains.rd.platform.codeWithMe.connection.transport.negotiation.NegotiatedTransport
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import java.security.cert.X509Certificate

/** A connection made to a host: the settings it was made with, and the lifetime it stays open in. */
class ClientContext(val settings: ConnectionSettings, val lifetime: LifetimeDefinition)

/** The thin client's session with its host: its state follows the transport it is attached to. */
class ThinClientSession(val name: String, val displayName: String, val clientId: ClientId) {
  val state: Property<SessionState> = Property(SessionStates.DISCONNECTED)

  @Volatile
  var transport: NegotiatedTransport? = null
    private set

  fun attach(transport: NegotiatedTransport) {
    this.transport = transport
    state.set(SessionStates.CONNECTING)
    transport.channel.onTermination {
      if (this.transport === transport) state.set(SessionStates.DISCONNECTED)
    }
  }

  fun markConnected() {
    state.set(SessionStates.CONNECTED)
  }
}

/** What the host told about the connection: the key of its session and how the client reaches it. */
class ConnectionInfo(val sessionKey: String, val connectionKind: String)

/** The host's session as seen by the licence code: [T] whether it runs under a licence session, [p] its id. */
class HostSessionState(private val licensed: Boolean, private val sessionId: String) {
  // The short names are those the callers use.
  fun T(): Boolean = licensed

  fun p(): String = sessionId
}

/** Everything a connection to a host holds. */
class ClientConnection(
  val lifetime: LifetimeDefinition,
  val session: ThinClientSession,
  val connectionInfo: ConnectionInfo,
  val pingTracker: ProtocolPingTracker,
  val state: HostSessionState,
  val productInfo: Q,
  val protocol: IProtocol,
  val certificate: X509Certificate?,
)
