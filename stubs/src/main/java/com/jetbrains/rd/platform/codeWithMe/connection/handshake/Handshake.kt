// Stand-in for the rd platform's connection handshake: no host speaks it here, so a transport that is still open is
// taken as accepting the client, and a closed one gives no answer.
package com.jetbrains.rd.platform.codeWithMe.connection.handshake

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.platform.codeWithMe.connection.transport.negotiation.NegotiatedTransport

/** What the client tells the host about itself. */
data class HandshakeParameters(val clientBuild: String)

sealed interface HandshakeResult

class HandshakeSuccess(val clientId: ClientId, val parameters: HandshakeParameters) : HandshakeResult

class HandshakeFailure(val reason: String) : HandshakeResult

object Handshake {
  suspend fun perform(clientId: ClientId, parameters: HandshakeParameters, transport: NegotiatedTransport): HandshakeResult? =
    if (transport.channel.isAlive) HandshakeSuccess(clientId, parameters) else null
}
