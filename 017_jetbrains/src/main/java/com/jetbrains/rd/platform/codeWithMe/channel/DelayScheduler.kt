package com.jetbrains.rd.platform.codeWithMe.channel

/** Waits the given delay before work goes on. */
interface DelayScheduler {
  suspend fun awaitDelay(delay: Long)
}
