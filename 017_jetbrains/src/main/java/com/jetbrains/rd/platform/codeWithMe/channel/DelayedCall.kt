/*
 * Makes one awaitDelay call on the given scheduler with a fixed Long delay, run as a
 * CoroutineScope extension that ignores its receiver.
 */
package com.jetbrains.rd.platform.codeWithMe.channel

import kotlinx.coroutines.CoroutineScope

/**
 * Runs [DelayScheduler.awaitDelay] of [scheduler] with [delay].
 */
internal class DelayedCall(private val scheduler: DelayScheduler, private val delay: Long) {

  @Suppress("UnusedReceiverParameter")
  suspend fun CoroutineScope.run() {
    scheduler.awaitDelay(delay)
  }
}
