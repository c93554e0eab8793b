// Stand-in for the rd transport under a client session: it reports its status once it is ready to carry the session.
package com.jetbrains.rd.platform.codeWithMe.transport.channel.status

interface ChannelTransport {
  /** The transport's status once it is ready, e.g. a [SessionInfo]. */
  suspend fun awaitReady(): Any?
}
