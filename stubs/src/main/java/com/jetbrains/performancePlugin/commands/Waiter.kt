// Stand-in for the performance-testing plug-in's Waiter: waits for a condition that is checked again and again.
package com.jetbrains.performancePlugin.commands

import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

object Waiter {
  private val timer = Executors.newSingleThreadScheduledExecutor { Thread(it, "Waiter").apply { isDaemon = true } }

  /** A latch that opens once [checker] gives true; the condition is checked every 100 ms. */
  @JvmStatic fun checkCondition(checker: () -> Boolean): CountDownLatch {
    val latch = CountDownLatch(1)
    val task = AtomicReference<ScheduledFuture<*>>()
    task.set(timer.scheduleWithFixedDelay({
      if (latch.count > 0 && checker()) {
        latch.countDown()
        task.get()?.cancel(false)
      }
    }, 0, 100, TimeUnit.MILLISECONDS))
    if (latch.count == 0L) task.get().cancel(false)
    return latch
  }

  /** The result of [block], or a [java.util.concurrent.TimeoutException] if it takes longer than [timeout] [unit]s. */
  suspend fun <T> waitOrThrow(timeout: Long, unit: java.time.temporal.ChronoUnit, block: suspend () -> T): T =
    try {
      kotlinx.coroutines.withTimeout(java.time.Duration.of(timeout, unit).toMillis()) { block() }
    }
    catch (e: kotlinx.coroutines.TimeoutCancellationException) {
      throw java.util.concurrent.TimeoutException("Not done in $timeout ${unit.name.lowercase()}")
    }
}
