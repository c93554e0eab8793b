package com.jetbrains.rd.platform.codeWithMe.connect

import com.jetbrains.rd.platform.codeWithMe.transport.socket.TransportType
import com.jetbrains.rd.util.lifetime.Lifetime

/** The ways to reach the other side, tried together by [createTransports]. */
interface TransportCreators {
  fun getCreators(): List<ConnectionEndpoint>
  fun addCreator(creator: ConnectionEndpoint)
  fun addCreators(creators: List<ConnectionEndpoint>)
  fun getCreatorsByTransport(transportType: TransportType): List<ConnectionEndpoint>
  suspend fun createTransports(lifetime: Lifetime): ClientSession?
}
