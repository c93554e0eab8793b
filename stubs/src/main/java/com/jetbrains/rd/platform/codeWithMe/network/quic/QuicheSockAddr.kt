// Stand-in for the host's QUIC binding socket address: a C sockaddr_in / sockaddr_in6 in native memory.
package com.jetbrains.rd.platform.codeWithMe.network.quic

import com.ochafik.lang.jnaerator.runtime.NativeSize
import com.sun.jna.Memory
import com.sun.jna.Pointer
import java.net.Inet6Address
import java.net.InetSocketAddress

class QuicheSockAddr(address: InetSocketAddress) {
  private val length: Int = if (address.address is Inet6Address) 28 else 16
  private val memory = Memory(length.toLong()).apply {
    clear()
    val ip = address.address.address
    setShort(0, (if (ip.size == 16) 10 else 2).toShort())  // AF_INET6 / AF_INET (Linux)
    setByte(2, (address.port shr 8).toByte())
    setByte(3, address.port.toByte())
    write(if (ip.size == 16) 8L else 4L, ip, 0, ip.size)
  }

  fun getQuicheSockAddr(): Pointer = memory

  fun getNativeSize(): NativeSize = NativeSize(length.toLong())

  fun size(): Int = length
}

fun InetSocketAddress.getQuicheSockAddr(): QuicheSockAddr = QuicheSockAddr(this)
