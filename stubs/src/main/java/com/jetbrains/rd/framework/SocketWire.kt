// Stand-in for the rd framework's socket wire: a server socket on this machine that frames messages by entity id.
package com.jetbrains.rd.framework

import com.jetbrains.rd.framework.base.IRdWireable
import com.jetbrains.rd.framework.impl.ProtocolContexts
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import java.io.DataOutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.ConcurrentHashMap

object SocketWire {
  class Server(lifetime: Lifetime, port: Int? = null, val id: String = "ServerSocket") : IWire, IWireWithDelayedDelivery {
    private val serverSocket = ServerSocket(port ?: 0, 0, InetAddress.getLoopbackAddress())
    private val entities = ConcurrentHashMap<RdId, IRdWireable>()
    private val pending = ArrayList<ByteArray>()
    @Volatile private var socket: Socket? = null
    @Volatile private var delivering = false
    val port: Int get() = serverSocket.localPort

    override val connected = Property(false)
    override var contexts = ProtocolContexts()
    override val heartbeatAlive = Property(false)
    override var heartbeatIntervalMs: Long = 500

    init {
      lifetime.onTermination { serverSocket.close(); socket?.close() }
      Thread({
        try {
          socket = serverSocket.accept()
          connected.value = true
          flush()
        }
        catch (_: Exception) {
        }
      }, "$id accept").apply { isDaemon = true }.start()
    }

    override fun advise(lifetime: Lifetime, entity: IRdWireable) {
      entities[entity.rdid] = entity
      lifetime.onTermination { entities.remove(entity.rdid) }
    }

    override fun send(id: RdId, writer: (AbstractBuffer) -> Unit) {
      val buffer = AbstractBuffer()
      id.write(buffer)
      writer(buffer)
      synchronized(pending) { pending += buffer.getArray() }
      flush()
    }

    private fun flush() {
      val out = socket?.takeIf { delivering } ?: return
      val frames = synchronized(pending) { pending.toList().also { pending.clear() } }
      val stream = DataOutputStream(out.getOutputStream())
      for (frame in frames) { stream.writeInt(frame.size); stream.write(frame) }
      stream.flush()
    }

    override fun setupContexts(newContexts: ProtocolContexts) { contexts = newContexts }
    override fun tryGetById(rdId: RdId): IRdWireable? = entities[rdId]

    override fun startDeliveringMessages() {
      delivering = true
      flush()
    }
  }
}
