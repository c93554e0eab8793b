package com.intellij.cwm.plugin.licensing

import com.intellij.cwm.plugin.options.CodeWithMeSystemSettings
import com.intellij.cwm.plugin.options.LobbyServerConfiguration
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import java.net.URI
import kotlinx.coroutines.flow.first

/**
 * The session in which this host shares the project: started on the configured lobby server, at most one at a time.
 */
@Service(Service.Level.PROJECT)
class HostSessionService(private val project: Project) {
  @Volatile
  var session: LobbySession? = null
    private set

  /** Starts a session, or gives the one that runs. */
  suspend fun startSession(): LobbySession {
    session?.let { return it }
    val url = when (val config = service<CodeWithMeSystemSettings>().currentConfig.first { it !is LobbyServerConfiguration.Loading }) {
      is LobbyServerConfiguration.Public -> config.url.serverURL
      is LobbyServerConfiguration.Enterprise -> config.url.serverURL
      else -> error("sessions are disabled in the settings")
    }
    val started = LobbySession.open(URI(url))
    synchronized(this) {
      session?.let { return it }
      session = started
    }
    logger.info("${project.name}: session ${started.sessionId} started, join link ${started.joinLink}")
    return started
  }

  fun stopSession() {
    val stopped = synchronized(this) { session.also { session = null } } ?: return
    logger.info("${project.name}: session ${stopped.sessionId} stopped")
  }

  companion object {
    private val logger = Logger.getInstance(HostSessionService::class.java)

    fun getInstance(project: Project): HostSessionService = project.service()
  }
}
