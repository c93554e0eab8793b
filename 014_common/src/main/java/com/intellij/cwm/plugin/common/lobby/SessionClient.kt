package com.intellij.cwm.plugin.common.lobby

import com.jetbrains.codeWithMe.lobby.CodeWithMeTransport
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The client of one session on the lobby server: tells the server about the guests that connect and leave.
 * A failed report throws, so that the caller may try again.
 */
class SessionClient(private val sessionUri: URI) {
  private val http = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build()

  suspend fun connected(transport: CodeWithMeTransport, anonymizedInstallId: String, clientMoniker: String?, userSubject: String?) {
    post("guests/connected", mapOf("transport" to transport.name, "installId" to anonymizedInstallId,
                                   "moniker" to clientMoniker, "subject" to userSubject))
  }

  suspend fun disconnected(transport: CodeWithMeTransport, durationMillis: Long, reason: String?, anonymizedInstallId: String,
                           clientMoniker: String?, userSubject: String?) {
    post("guests/disconnected", mapOf("transport" to transport.name, "durationMillis" to durationMillis, "reason" to reason,
                                      "installId" to anonymizedInstallId, "moniker" to clientMoniker, "subject" to userSubject))
  }

  private suspend fun post(path: String, fields: Map<String, Any?>) = withContext(Dispatchers.IO) {
    val body = fields.entries.joinToString(",", "{", "}") { (key, value) ->
      "\"$key\":" + when (value) {
        null -> "null"
        is Number -> value.toString()
        else -> "\"" + value.toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\""
      }
    }
    val request = HttpRequest.newBuilder(sessionUri.resolve(path))
      .header("Content-Type", "application/json")
      .POST(HttpRequest.BodyPublishers.ofString(body))
      .build()
    val response = http.send(request, HttpResponse.BodyHandlers.discarding())
    check(response.statusCode() in 200..299) { "lobby server answered ${response.statusCode()} to $path" }
  }
}
