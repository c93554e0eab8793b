package com.jetbrains.rd.platform.codeWithMe.connect

import com.jetbrains.rd.platform.codeWithMe.channel.DelaySource
import com.jetbrains.rd.platform.codeWithMe.transport.channel.status.ChannelProtocol
import com.jetbrains.rd.platform.codeWithMe.transport.channel.status.ChannelTransport
import java.io.Closeable

/** A transport that a connection attempt produced: its protocol, its connection and the port number of the attempt. */
class ClientSession(
  val name: String,
  val transport: ChannelTransport,
  val protocol: ChannelProtocol,
  private val connection: Closeable,
  private val delays: DelaySource,
) {
  @Volatile var port: Int = -1
    private set

  fun assignPort(port: Int) {
    this.port = port
  }

  fun connection(): Closeable = connection

  fun delayController(): DelaySource = delays
}
