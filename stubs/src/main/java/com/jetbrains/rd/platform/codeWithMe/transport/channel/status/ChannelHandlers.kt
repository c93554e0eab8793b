// Stand-in for the rd protocol's channel handlers: what joins a protocol to the transport that carries it.
package com.jetbrains.rd.platform.codeWithMe.transport.channel.status

class ChannelHandlers private constructor(val transport: ChannelTransport) {
  companion object {
    @JvmStatic fun create(transport: ChannelTransport): ChannelHandlers = ChannelHandlers(transport)
  }
}
