// Stand-in for the rd library's SingleThreadScheduler: one daemon thread that runs the queued actions until the
// lifetime ends.
package com.jetbrains.rd.util.threading

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import java.util.concurrent.Executors

class SingleThreadScheduler(lifetime: Lifetime, val name: String) : IScheduler {
  @Volatile private var thread: Thread? = null
  private val executor = Executors.newSingleThreadExecutor { r -> Thread(r, name).apply { isDaemon = true; thread = this } }

  init {
    lifetime.onTermination { executor.shutdownNow() }
  }

  override fun queue(action: () -> Unit) {
    if (!executor.isShutdown) executor.execute {
      try { action() } catch (t: Throwable) { System.err.println("[rd] $name: $t") }
    }
  }

  override val isActive: Boolean get() = Thread.currentThread() === thread
}
