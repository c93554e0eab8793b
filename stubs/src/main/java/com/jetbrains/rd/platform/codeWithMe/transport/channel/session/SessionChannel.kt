// Stand-in for the rd transport's session frame: one message of the session protocol, written as a tag and a body.
package com.jetbrains.rd.platform.codeWithMe.transport.channel.session

import java.nio.ByteBuffer

abstract class SessionChannel(val tag: Byte) {
  protected abstract fun body(): ByteArray

  /** The frame's bytes: its tag, then its body. */
  fun serialize(): ByteBuffer {
    val body = body()
    return ByteBuffer.allocate(1 + body.size).put(tag).put(body).flip() as ByteBuffer
  }
}
