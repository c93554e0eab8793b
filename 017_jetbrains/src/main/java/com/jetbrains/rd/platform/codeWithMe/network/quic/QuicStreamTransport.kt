package com.jetbrains.rd.platform.codeWithMe.network.quic

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.property.ObservableProperty
import com.jetbrains.rd.platform.codeWithMe.property.SocketStateChange
import java.util.concurrent.BlockingDeque

/** A stream over QUIC: queues of received and outgoing chunks, a queue that wakes its worker, and its state. */
abstract class QuicStreamTransport {
  protected val logger: Logger = Logger.getInstance(javaClass)

  abstract fun getName(): String
  abstract fun getReceivedQueue(): BlockingDeque<ByteArray>
  abstract fun getToSendQueue(): BlockingDeque<ByteArray>
  abstract fun getWakeupQueue(): BlockingDeque<Boolean>
  abstract fun getConnected(): ObservableProperty

  /** Queues [bytes] to be sent and wakes the worker. */
  fun send(bytes: ByteArray) {
    getToSendQueue().add(bytes)
    getWakeupQueue().add(true)
  }

  protected fun describeStateChange(old: SocketStateChange?, new: SocketStateChange): String =
    com.jetbrains.rd.platform.codeWithMe.socket.describeStateChange(old, new)
}
