package com.jetbrains.rd.platform.codeWithMe.channel

import com.jetbrains.rd.platform.codeWithMe.transport.channel.session.SessionChannel
import com.jetbrains.rd.platform.codeWithMe.transport.channel.session.SessionInfo
import com.jetbrains.rd.util.lifetime.Lifetime

/** Carries session frames both ways: reading starts once, frames and errors go to subscribers or to [receive]. */
interface FrameTransport {
  fun startReading()
  fun subscribe(lifetime: Lifetime, filter: (SessionChannel) -> Boolean, handler: (SessionChannel) -> Unit)
  fun subscribe(lifetime: Lifetime, handler: (Throwable) -> Unit)
  fun start()
  suspend fun receive(): SessionInfo
  fun send(session: SessionChannel)
}
