// Stand-in for the rd transport's session-info frame: names the session a connection belongs to.
package com.jetbrains.rd.platform.codeWithMe.transport.channel.session

data class SessionInfo(val sessionId: String) : SessionChannel(1) {
  override fun body(): ByteArray = sessionId.toByteArray(Charsets.UTF_8)
}
