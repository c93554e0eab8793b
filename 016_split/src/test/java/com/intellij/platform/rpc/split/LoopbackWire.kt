package com.intellij.platform.rpc.split

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IWire
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.base.IRdWireable
import com.jetbrains.rd.framework.impl.ProtocolContexts
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property

/** One end of a pair of wires in one process: what one end sends, the entity of the same id on the other receives
 *  (held until that entity is advised). */
class LoopbackWire private constructor() : IWire {
  private lateinit var peer: LoopbackWire
  private val entities = HashMap<RdId, IRdWireable>()
  private val pending = HashMap<RdId, MutableList<ByteArray>>()

  override val connected = Property(true)
  override val contexts = ProtocolContexts()
  override val heartbeatAlive = Property(true)
  override var heartbeatIntervalMs: Long = 0

  override fun advise(lifetime: Lifetime, entity: IRdWireable) {
    val held = synchronized(this) {
      entities[entity.rdid] = entity
      pending.remove(entity.rdid).orEmpty()
    }
    lifetime.onTermination { synchronized(this) { entities.remove(entity.rdid) } }
    for (bytes in held) entity.onWireReceived(bufferOf(bytes))
  }

  override fun send(id: RdId, writer: (AbstractBuffer) -> Unit) {
    val buffer = AbstractBuffer()
    writer(buffer)
    peer.receive(id, buffer.getArray())
  }

  private fun receive(id: RdId, bytes: ByteArray) {
    val entity = synchronized(this) { entities[id] ?: null.also { pending.getOrPut(id) { mutableListOf() } += bytes } }
    entity?.onWireReceived(bufferOf(bytes))
  }

  private fun bufferOf(bytes: ByteArray) = AbstractBuffer().apply {
    for (b in bytes) writeByte(b)
    position = 0
  }

  override fun setupContexts(newContexts: ProtocolContexts) {}
  override fun tryGetById(rdId: RdId): IRdWireable? = synchronized(this) { entities[rdId] }

  companion object {
    fun pair(): Pair<LoopbackWire, LoopbackWire> {
      val a = LoopbackWire()
      val b = LoopbackWire()
      a.peer = b
      b.peer = a
      return a to b
    }
  }
}
