package com.intellij.platform.rpc.split

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.base.IRdWireable
import fleet.rpc.core.TransportMessage
import kotlinx.coroutines.channels.Channel

/** One end of the RPC transport on an rd protocol's wire: sends messages to the bridge of the other side and keeps
 *  those it receives until [collectIncoming] takes them; it ends with the protocol or when closed. */
internal class FleetRdTransportBridge(private val protocol: IProtocol) : IRdWireable {
  override val rdid: RdId = RdId("FleetRdTransportBridge".hashCode().toLong())
  private val lifetime = protocol.lifetime.createNested()
  val received = Channel<TransportMessage>(Channel.UNLIMITED)

  init {
    lifetime.onTermination { received.close() }
    protocol.wire.advise(lifetime, this)
  }

  fun send(message: TransportMessage) {
    protocol.wire.send(rdid) { it.writeString(message.payload) }
  }

  override fun onWireReceived(buffer: AbstractBuffer) {
    received.trySend(TransportMessage(buffer.readString()))
  }

  fun close() = lifetime.terminate()
}

/** Hands the messages that [bridge] receives on to [incoming], which is closed once the bridge ends. */
internal suspend fun collectIncoming(bridge: FleetRdTransportBridge, incoming: Channel<TransportMessage>) {
  try {
    for (message in bridge.received) incoming.send(message)
  }
  finally {
    incoming.close()
  }
}
