package com.jetbrains.thinclient.connect

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.connection.handshake.HandshakeParameters
import com.jetbrains.rd.platform.codeWithMe.connection.transport.negotiation.TransportCandidate
import com.jetbrains.rd.platform.codeWithMe.connection.transport.negotiation.TransportNegotiator
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.comms.ConnectionProgressWindow
import com.jetbrains.thinclient.comms.SecureWirePinHandler
import com.jetbrains.thinclient.connection.ConnectedStatus
import com.jetbrains.thinclient.connection.ConnectionFlowResult
import com.jetbrains.thinclient.connection.LinkConnection
import com.jetbrains.thinclient.connection.ManagedConnection
import com.jetbrains.thinclient.link.ConnectionFlowArguments
import com.jetbrains.thinclient.pageload.ClientServiceHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlin.time.Duration

/** One attempt to connect to the host of some settings within [lifetime]; [connect] throws when it fails. */
internal class ThinClientConnector2(
  val lifetime: LifetimeDefinition,
  private val progressWindow: ConnectionProgressWindow,
  private val pinHandler: SecureWirePinHandler,
  private val previous: ClientContext?,
) {
  suspend fun connect(settings: ConnectionSettings): ClientContext {
    progressWindow.setText("Connecting to ${settings.label}")
    val negotiator = TransportNegotiator(lifetime)
    negotiator.addCandidates(CandidateResolver.resolve(lifetime, settings, pinHandler).candidates)
    val transport = negotiator.negotiate(lifetime)
    logger.info("connected to ${settings.label} over ${transport.name}" + (previous?.let { " (again)" } ?: ""))
    return ClientContext(settings, transport.channel)
  }

  companion object {
    val logger: Logger = Logger.getInstance(ThinClientConnector2::class.java)
  }
}

/** Runs [action] on a connection just made, and closes the connection when it ends. */
internal suspend fun runConnectedAction(
  connector: ThinClientConnector2,
  context: ClientContext,
  connectTime: Duration,
  action: suspend ClientContext.() -> Unit,
) {
  ThinClientConnector2.logger.info("connection to ${context.settings.label} took $connectTime")
  ClientServiceHolder.connectionController.updateState(ConnectionStateKind.Connected)
  try {
    context.action()
  }
  finally {
    connector.lifetime.terminate()
    ClientServiceHolder.connectionController.updateState(ConnectionStateKind.NotConnected)
  }
}

/** The transports that may reach the host of some settings. */
internal class ResolvedCandidates(val candidates: List<TransportCandidate>)

internal object CandidateResolver {
  private const val CONNECT_TIMEOUT_MS = 10_000

  /** A direct TCP connection to the link's host and port (or the scheme's port); it closes with its lifetime. */
  fun resolve(lifetime: Lifetime, settings: ConnectionSettings, pinHandler: SecureWirePinHandler?): ResolvedCandidates {
    val url = settings.url
    val host = url.host ?: return ResolvedCandidates(emptyList())
    val port = if (url.port >= 0) url.port else if (url.scheme == "http") 80 else 443
    val direct = TransportCandidate("DirectTcp") { channel ->
      val socket = withContext(Dispatchers.IO) {
        Socket().apply { connect(InetSocketAddress(host, port), CONNECT_TIMEOUT_MS) }
      }
      channel.onTermination { socket.close() }
    }
    return ResolvedCandidates(listOf(direct))
  }
}

/** What this client tells a host in the handshake. */
internal class ThinClientInfo(val handshakeParameters: HandshakeParameters) {
  companion object {
    val current: ThinClientInfo = ThinClientInfo(HandshakeParameters(System.getProperty("host.build", "SNAPSHOT")))
  }
}

/** Ends the connection of [context] once the settings move to another link, so that it is made again. */
internal suspend fun StateWatcher(settings: StateFlow<ConnectionSettings>, context: ClientContext) {
  settings.first { it.url != context.settings.url }
  context.lifetime.terminate()
}

/** Marks the client connected while the connection of [context] is open, and not connected once it closes. */
internal suspend fun ClientEventPump(context: ClientContext) {
  ClientServiceHolder.connectionController.updateState(ConnectionStateKind.Connected)
  try {
    suspendCancellableCoroutine { continuation -> context.lifetime.onTermination { continuation.resume(Unit) } }
  }
  finally {
    ClientServiceHolder.connectionController.updateState(ConnectionStateKind.NotConnected)
  }
}

/** The connection the connector of a scope works on, while the scope runs. */
internal object ConnectorCompanion {
  private val bound = AtomicReference<ClientContext?>()

  val current: ClientContext? get() = bound.get()

  fun bind(connector: Any, context: ClientContext, scope: CoroutineScope) {
    bound.set(context)
    scope.coroutineContext.job.invokeOnCompletion { bound.compareAndSet(context, null) }
  }
}

/** The frontend's session, which the connections made are handed to. */
internal object BaseSession {
  val session get() = ClientServiceHolder.getInstance().session
}

/** Decides how a link is connected: not at all when the client is connected already or the link names no host. */
object ConnectionFlow {
  fun connect(arguments: ConnectionFlowArguments): ConnectionFlowResult = when {
    ClientServiceHolder.getInstance().session.isActive -> ConnectedStatus
    arguments.url.host == null -> LinkConnection(arguments.url)
    else -> ManagedConnection(arguments)
  }
}

/** Why connecting failed, as told to the user. */
class ConnectionFailureReason(val message: String)

/** Ends the session when the host's licence check for it failed. */
internal object LicenseFailureHandler {
  fun onLicenseRejected() {
    ThinClientConnector2.logger.warn("the host's licence check rejected this session")
    ClientServiceHolder.connectionController.updateState(ConnectionStateKind.Declined("licence"))
  }
}
