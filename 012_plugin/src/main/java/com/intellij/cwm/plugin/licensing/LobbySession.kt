package com.intellij.cwm.plugin.licensing

import com.intellij.cwm.plugin.common.lobby.SessionClient
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.Duration
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A session registered on the lobby server: its id, the link that guests join it by, and its client on the server.
 */
class LobbySession private constructor(val sessionId: String, val joinLink: URI, private val sessionUri: URI) {
  fun getSessionClient(): Connection = Connection(SessionClient(sessionUri))

  class Connection(private val client: SessionClient) {
    fun getClient(): SessionClient = client
  }

  companion object {
    /** Registers a new session on the lobby server at [lobbyUri], which answers with the session's join link. */
    suspend fun open(lobbyUri: URI): LobbySession = withContext(Dispatchers.IO) {
      val sessionId = UUID.randomUUID().toString()
      val sessionUri = lobbyUri.resolve("sessions/$sessionId/")
      val request = HttpRequest.newBuilder(sessionUri).timeout(Duration.ofSeconds(30))
        .POST(HttpRequest.BodyPublishers.noBody()).build()
      val response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString())
      check(response.statusCode() in 200..299) { "lobby server $lobbyUri answered ${response.statusCode()}" }
      LobbySession(sessionId, URI(response.body().trim()), sessionUri)
    }
  }
}
