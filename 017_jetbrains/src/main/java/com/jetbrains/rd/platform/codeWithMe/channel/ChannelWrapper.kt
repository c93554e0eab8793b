package com.jetbrains.rd.platform.codeWithMe.channel

import kotlinx.coroutines.channels.Channel

/** A coroutine channel with a name for log lines. */
class ChannelWrapper<T>(val name: String, val channel: Channel<T>) {
  fun source(): Channel<T> = channel
}
