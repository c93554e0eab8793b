// Stand-in for the rd transport's data frame: protocol bytes of a session.
package com.jetbrains.rd.platform.codeWithMe.transport.channel.session

class SessionData(val bytes: ByteArray) : SessionChannel(2) {
  override fun body(): ByteArray = bytes

  override fun toString(): String = "SessionData(${bytes.size} bytes)"
}
