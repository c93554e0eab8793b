// Stand-in for the remote-development storage of wires: the wire of each client, its protocol and transport, kept
// in memory as the program registers them.
package com.jetbrains.rd.platform.codeWithMe.connection.transport.wire

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.time.Duration

open class WireStorage {
  /** The artificial delay of a client session's traffic. */
  class DelayController {
    @Volatile var delay: Duration = Duration.ZERO
      private set

    fun setDelay(delay: Duration) {
      this.delay = delay
    }
  }

  class WireClientSession(val clientId: ClientId) {
    private val controller = DelayController()

    fun delayController(): DelayController = controller
  }

  /** The transport under a wire: its state, whether it is connected, its client session and its byte counts. */
  class WireTransport(private val session: WireClientSession?) {
    val state: IProperty<String> = Property("INITIAL")
    val connected: IProperty<Boolean> = Property(false)
    val sentBytes = AtomicLong()
    val receivedBytes = AtomicLong()

    fun state(): IProperty<String> = state

    fun clientSession(): WireClientSession? = session
  }

  class WireProtocol(private val transport: WireTransport) {
    fun transport(): WireTransport = transport
  }

  class Wire(val clientId: ClientId, private val protocol: WireProtocol) {
    fun protocol(): WireProtocol = protocol
  }

  private val wires = ConcurrentHashMap<ClientId, Wire>()

  /** Registers a wire for [clientId] and returns it. */
  fun register(clientId: ClientId): Wire =
    wires.computeIfAbsent(clientId) { Wire(it, WireProtocol(WireTransport(WireClientSession(it)))) }

  fun findWire(clientId: ClientId): Wire? = wires[clientId]

  fun wires(): List<Wire> = wires.values.toList()

  fun findClientSession(clientId: ClientId): WireClientSession? = wires[clientId]?.protocol()?.transport()?.clientSession()
}
