package com.intellij.cwm.plugin.licensing

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URI
import java.util.concurrent.CompletionStage
import kotlin.concurrent.thread
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.future.future

/**
 * The project's session as the host's automation sees it: the server that listens for guests, the session's id,
 * its lobby session and its join link.
 */
@Service(Service.Level.PROJECT)
class BuildFlags(private val project: Project, private val scope: CoroutineScope) : Disposable {
  @Volatile
  private var server: ServerSocket? = null

  /** Listens for guests on [host]:[port]; the session protocol that guests speak is the host's, not served here. */
  fun startServer(host: String, port: Int) {
    val socket = ServerSocket()
    socket.bind(InetSocketAddress(InetAddress.getByName(host), port))
    server = socket
    logger.info("${project.name}: listening for guests on ${socket.localSocketAddress}")
    thread(isDaemon = true, name = "session server of ${project.name}") {
      while (!socket.isClosed) {
        val connection = try { socket.accept() } catch (e: java.io.IOException) { break }
        logger.info("guest connection from ${connection.remoteSocketAddress} closed: no session protocol here")
        connection.close()
      }
    }
  }

  fun createSessionJoinLink(): CompletionStage<URI> = scope.future { HostSessionService.getInstance(project).startSession().joinLink }

  fun getSessionId(): String? = HostSessionService.getInstance(project).session?.sessionId

  fun getLobbySession(): LobbySession? = HostSessionService.getInstance(project).session

  override fun dispose() {
    server?.close()
  }

  companion object {
    private val logger = Logger.getInstance(BuildFlags::class.java)

    fun getInstance(project: Project): BuildFlags = project.service()
  }
}

/** Runs [action] up to [attempts] times, [delaySeconds] apart, until it succeeds; the last failure is thrown. */
suspend fun <T> BuildFlags.Companion.executeWithRetries(delaySeconds: Double, attempts: Int, action: suspend () -> T): T {
  var attempt = 1
  while (true) {
    try {
      return action()
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (e: Exception) {
      if (attempt >= attempts) throw e
      attempt++
      delay((delaySeconds * 1000).toLong())
    }
  }
}
