package com.intellij.cwm.plugin.common.rpc

import com.google.gson.Gson
import com.intellij.cwm.plugin.common.rpc.requests.RpcCall
import com.intellij.openapi.diagnostic.Logger
import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
import java.io.IOException
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.Duration

/**
 * Sends RPC calls as JSON over HTTP POST to the connection's address and reads the JSON answer. An error status
 * comes back as [ErrorHttpResponseException].
 */
abstract class RpcClientBase(private val connection: RemoteConnection) {
  abstract fun getUri(): URI

  /** Sends [call]; the answer as [T], with the HTTP status. */
  inline fun <reified T> invokeRequest(call: RpcCall): Pair<T, Int> = invoke(call, T::class.java)

  fun <T> invoke(call: RpcCall, responseType: Class<T>): Pair<T, Int> {
    val target = call.uri.resolve(call.path)
    logger.debug("RPC ${call.javaClass.simpleName} to $target")
    val request = HttpRequest.newBuilder(target)
      .timeout(TIMEOUT)
      .header("Content-Type", "application/json")
      .POST(HttpRequest.BodyPublishers.ofString(gson.toJson(call.body)))
      .build()
    val response = try {
      client.send(request, HttpResponse.BodyHandlers.ofString())
    }
    catch (e: InterruptedException) {
      throw IOException("RPC ${call.path} to ${connection.url} interrupted", e)
    }
    val status = response.statusCode()
    if (status >= 400) {
      throw ErrorHttpResponseException(status, response.body().ifBlank { "HTTP $status" })
    }
    val body = response.body()
    @Suppress("UNCHECKED_CAST")
    val result = if (body.isBlank() || responseType == EmptyResponse::class.java) responseType.getDeclaredConstructor().newInstance()
    else gson.fromJson(body, responseType)
    return result to status
  }

  companion object {
    @JvmStatic
    val logger: Logger = Logger.getInstance(RpcClientBase::class.java)

    private val TIMEOUT: Duration = Duration.ofSeconds(30)
    private val client: HttpClient = HttpClient.newBuilder().connectTimeout(TIMEOUT).build()
    private val gson = Gson()
  }
}
