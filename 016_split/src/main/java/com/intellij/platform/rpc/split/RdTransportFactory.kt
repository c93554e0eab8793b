package com.intellij.platform.rpc.split

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.Protocol
import fleet.rpc.core.Transport
import fleet.rpc.core.TransportMessage
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/** The split mode's RPC transport: the RPC messages of either side travel on the rd protocol between the two. */
class RdTransportFactory {
  /** Where the messages from the other side are taken in. */
  val dispatcher: CoroutineDispatcher = Dispatchers.Default

  suspend fun server(protocol: Protocol, body: suspend CoroutineScope.(Transport<TransportMessage>) -> Unit) =
    connect(RdTransportFactoryServer(protocol)::invoke, body)

  suspend fun client(protocol: Protocol, body: suspend CoroutineScope.(Transport<TransportMessage>) -> Unit) =
    connect(RdTransportFactoryClient(protocol)::invoke, body)

  /** Runs [body] with a transport over the protocol that [getProtocol] gives; the transport ends with [body]. */
  suspend fun connect(getProtocol: suspend () -> IProtocol, body: suspend CoroutineScope.(Transport<TransportMessage>) -> Unit) {
    val bridge = FleetRdTransportBridge(getProtocol())
    val incoming = Channel<TransportMessage>(Channel.UNLIMITED)
    val outgoing = Channel<TransportMessage>(Channel.UNLIMITED)
    try {
      coroutineScope {
        val receiving = launch { RdTransportFactoryConnectIncoming(this@RdTransportFactory, bridge, incoming)() }
        val sending = launch { for (message in outgoing) bridge.send(message) }
        RdTransportFactoryConnectBody(body, Transport(outgoing, incoming))(this)
        outgoing.close()
        sending.join()
        receiving.cancel()
      }
    }
    finally {
      bridge.close()
    }
  }
}
