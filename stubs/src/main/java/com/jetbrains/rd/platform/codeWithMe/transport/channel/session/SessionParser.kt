// Stand-in for the rd transport's frame parser: the tag picks the frame kind, the rest is its body.
package com.jetbrains.rd.platform.codeWithMe.transport.channel.session

import java.nio.ByteBuffer

object SessionParser {
  @JvmStatic fun parse(buffer: ByteBuffer): SessionChannel {
    require(buffer.hasRemaining()) { "empty frame" }
    val tag = buffer.get()
    val body = ByteArray(buffer.remaining()).also { buffer.get(it) }
    return when (tag.toInt()) {
      0 -> SessionNoop
      1 -> SessionInfo(String(body, Charsets.UTF_8))
      2 -> SessionData(body)
      else -> throw IllegalArgumentException("unknown frame tag $tag")
    }
  }
}
