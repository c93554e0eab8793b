// Stand-in for the rd transport's empty frame, sent to keep a connection alive.
package com.jetbrains.rd.platform.codeWithMe.transport.channel.session

object SessionNoop : SessionChannel(0) {
  override fun body(): ByteArray = ByteArray(0)

  override fun toString(): String = "SessionNoop"
}
