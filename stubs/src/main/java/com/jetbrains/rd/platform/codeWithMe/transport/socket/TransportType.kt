// Stand-in for the rd transport's kinds of transport.
package com.jetbrains.rd.platform.codeWithMe.transport.socket

enum class TransportType(val value: String) {
  Tcp("tcp"), Quic("quic"), Turn("turn"), Relay("relay")
}
