package com.jetbrains.rd.platform.codeWithMe.connect

import com.jetbrains.rd.platform.codeWithMe.transport.socket.TransportType
import com.jetbrains.rd.util.lifetime.Lifetime

/** One way to reach the other side; [connect] gives a session, or null when this way leads nowhere. */
interface ConnectionEndpoint {
  val name: String
  val transportType: TransportType
  suspend fun connect(lifetime: Lifetime): ClientSession?
}
