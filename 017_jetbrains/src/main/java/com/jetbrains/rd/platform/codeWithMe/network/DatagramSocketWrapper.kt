package com.jetbrains.rd.platform.codeWithMe.network

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.util.lifetime.Lifetime
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.net.SocketException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/** An [IDatagramSocketWrapper] over a socket bound to [bindAddress]; a thread reads until [lifetime] ends. */
class DatagramSocketWrapper(lifetime: Lifetime, bindAddress: InetSocketAddress) : IDatagramSocketWrapper {
  private val socket = DatagramSocket(bindAddress)
  private val byAddress = ConcurrentHashMap<InetSocketAddress, CopyOnWriteArrayList<(ByteArray) -> Unit>>()
  private val remaining = CopyOnWriteArrayList<(InetSocketAddress, ByteArray) -> Unit>()

  override val localAddress: InetSocketAddress? get() = socket.localSocketAddress as? InetSocketAddress

  init {
    val reader = thread(isDaemon = true, name = "UDP reader $localAddress") {
      val buffer = ByteArray(65536)
      while (!socket.isClosed) {
        val packet = DatagramPacket(buffer, buffer.size)
        try {
          socket.receive(packet)
        }
        catch (e: SocketException) {
          break
        }
        val from = packet.socketAddress as InetSocketAddress
        val bytes = packet.data.copyOfRange(packet.offset, packet.offset + packet.length)
        val handlers = byAddress[from]
        try {
          if (!handlers.isNullOrEmpty()) handlers.forEach { it(bytes) } else remaining.forEach { it(from, bytes) }
        }
        catch (t: Throwable) {
          LOG.warn("handler of a packet from $from failed", t)
        }
      }
    }
    lifetime.onTermination {
      socket.close()
      reader.join(1000)
    }
  }

  override fun send(bytes: ByteArray, address: InetSocketAddress) {
    socket.send(DatagramPacket(bytes, bytes.size, address))
  }

  override fun adviseOnSpecificAddressPackets(lifetime: Lifetime, address: InetSocketAddress, handler: (ByteArray) -> Unit) {
    val list = byAddress.computeIfAbsent(address) { CopyOnWriteArrayList() }
    if (lifetime.onTerminationIfAlive { list.remove(handler) }) list += handler
  }

  override fun adviseOnRemainingPackets(lifetime: Lifetime, handler: (InetSocketAddress, ByteArray) -> Unit) {
    if (lifetime.onTerminationIfAlive { remaining.remove(handler) }) remaining += handler
  }

  private companion object {
    val LOG: Logger = Logger.getInstance(DatagramSocketWrapper::class.java)
  }
}
