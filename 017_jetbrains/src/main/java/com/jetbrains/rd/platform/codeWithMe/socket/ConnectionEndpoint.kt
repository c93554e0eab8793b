package com.jetbrains.rd.platform.codeWithMe.socket

import com.jetbrains.rd.platform.codeWithMe.property.ObservableProperty
import java.nio.channels.ByteChannel

/** One end of a connection: its bytes and its connection state. */
interface ConnectionEndpoint : NamedChannel {
  val connected: ObservableProperty
  val byteChannel: ByteChannel
}
