// Stand-in for the remote-development backend's connection manager: no client connects to this host, so no client
// protocol is found; a transport's statistics service gives the anonymized id of this installation.
package com.jetbrains.rdserver.connection

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.platform.codeWithMe.connection.ConnectionWire
import com.jetbrains.rd.platform.codeWithMe.connection.transport.info.TransportInfo
import java.util.UUID

class ServerConnectionManager {
  val protocolManager: ProtocolManager = ProtocolManager()

  fun getStatisticService(transportInfo: TransportInfo): StatisticService = StatisticService(installId)

  class ProtocolManager {
    fun getClientProtocolByClientId(clientId: ClientId): ClientProtocol =
      throw IllegalStateException("no client protocol for $clientId: no client is connected to this host")
  }

  class ClientProtocol(val wire: Wire)

  class Wire(val connectionWire: ConnectionWire)

  class StatisticService(val anonymizedInstallId: String)

  private companion object {
    val installId: String = UUID.nameUUIDFromBytes(System.getProperty("user.home", "").toByteArray()).toString()
  }
}
