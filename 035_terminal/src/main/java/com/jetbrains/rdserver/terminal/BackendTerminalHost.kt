package com.jetbrains.rdserver.terminal

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientProjectSession
import org.jetbrains.plugins.terminal.ShellTerminalWidget
import java.util.concurrent.ConcurrentHashMap

/**
 * The host's terminals as one client sees them: each shell terminal bound to the client, by its protocol session id,
 * until the terminal's connector closes.
 */
internal class BackendTerminalHost private constructor(private val clientId: ClientId) {
  private val boundSessions = ConcurrentHashMap<String, BackendTtyConnector>()

  fun isSessionBound(sessionId: String): Boolean = boundSessions.containsKey(sessionId)

  fun bind(widget: ShellTerminalWidget, connector: BackendTtyConnector) {
    val sessionId = connector.sessionId ?: return
    if (boundSessions.putIfAbsent(sessionId, connector) != null) return
    LOG.info("Terminal $sessionId is bound to client ${clientId.value}")
    connector.lifetime.onTermination { boundSessions.remove(sessionId, connector) }
  }

  companion object {
    private val hosts = ConcurrentHashMap<ClientId, BackendTerminalHost>()

    fun getInstance(session: ClientProjectSession): BackendTerminalHost = hosts.computeIfAbsent(session.clientId, ::BackendTerminalHost)
  }
}
