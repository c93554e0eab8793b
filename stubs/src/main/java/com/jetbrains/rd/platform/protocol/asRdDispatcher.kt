// Stand-in for the rd platform's view of a protocol scheduler as its dispatcher: pumping of protocol messages can be
// held off while a lifetime lives.
package com.jetbrains.rd.platform.protocol

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicInteger

class RdDispatcherPumping internal constructor() {
  private val suppressions = AtomicInteger()

  val isPumpingSuppressed: Boolean get() = suppressions.get() > 0

  /** Runs its actions on a pooled background thread. */
  val backgroundScheduler: IScheduler = object : IScheduler {
    override fun queue(action: () -> Unit) { background.execute(action) }
    override val isActive: Boolean get() = Thread.currentThread().name.startsWith("rd background")
  }

  /** Holds off pumping until [lifetime] ends. */
  fun suppressPumping(lifetime: Lifetime) {
    suppressions.incrementAndGet()
    lifetime.onTermination { suppressions.decrementAndGet() }
  }
}

private val background = java.util.concurrent.Executors.newCachedThreadPool { Thread(it, "rd background").apply { isDaemon = true } }

private val dispatchers = Collections.synchronizedMap(WeakHashMap<IScheduler, RdDispatcherPumping>())

val IScheduler.asRdDispatcher: RdDispatcherPumping get() = dispatchers.getOrPut(this) { RdDispatcherPumping() }
