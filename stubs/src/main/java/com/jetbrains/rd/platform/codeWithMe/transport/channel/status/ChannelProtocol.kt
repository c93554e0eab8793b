// Stand-in for the rd protocol of a client session: it keeps the channel handlers of its transports.
package com.jetbrains.rd.platform.codeWithMe.transport.channel.status

import java.util.concurrent.CopyOnWriteArrayList

class ChannelProtocol(val name: String) {
  val handlers: MutableList<ChannelHandlers> = CopyOnWriteArrayList()

  fun addHandler(handler: ChannelHandlers) {
    handlers += handler
  }
}
