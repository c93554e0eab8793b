package com.intellij.cwm.plugin.common.rpc

import com.jetbrains.codeWithMe.protocol.GenericRequest
import com.jetbrains.codeWithMe.protocol.GenericResponse
import com.jetbrains.codeWithMe.protocol.QueryRequest
import com.jetbrains.codeWithMe.protocol.QueryResponse
import com.jetbrains.codeWithMe.protocol.TokenExchangeResult
import com.jetbrains.codeWithMe.protocol.Transport

/**
 * The calls a session makes to the lobby and the relay.
 */
interface RemoteCallApi {
  fun connect(transport: Transport, connectionClientId: String, connectedClientMoniker: String?, connectedUserSubject: String?)

  fun disconnect(transport: Transport, connectionTimeMs: Long, disconnectReason: String, connectionClientId: String,
                 disconnectedClientMoniker: String?, disconnectedUserSubject: String?)

  fun sendRequest(request: GenericRequest): GenericResponse

  fun sendQuery(request: QueryRequest): QueryResponse

  fun reconnect()

  fun exchangeOneTimeToken(oneTimeToken: String): TokenExchangeResult
}
