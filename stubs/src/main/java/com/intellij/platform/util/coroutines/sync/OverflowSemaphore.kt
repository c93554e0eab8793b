// Stand-in for the host platform's OverflowSemaphore: a semaphore whose waiting queue drops requests when it is full.
package com.intellij.platform.util.coroutines.sync

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

class OverflowSemaphore(private val permits: Int = 1, private val overflow: BufferOverflow = BufferOverflow.DROP_OLDEST) {
  private val semaphore = Semaphore(permits)
  private val lock = Any()
  private var waiting: kotlinx.coroutines.Job? = null

  /**
   * Runs [action] with a permit. With DROP_OLDEST a new caller cancels the one waiting before it; with DROP_LATEST the
   * new caller is cancelled when another is waiting.
   */
  suspend fun <T> withPermit(action: suspend () -> T): T {
    val me = kotlinx.coroutines.currentCoroutineContext()[kotlinx.coroutines.Job]
    synchronized(lock) {
      val previous = waiting
      if (previous != null && previous.isActive && previous != me) {
        when (overflow) {
          BufferOverflow.DROP_OLDEST -> previous.cancel(CancellationException("Replaced by a newer request"))
          BufferOverflow.DROP_LATEST -> throw CancellationException("Another request is waiting")
          BufferOverflow.SUSPEND -> Unit
        }
      }
      waiting = me
    }
    return semaphore.withPermit {
      synchronized(lock) { if (waiting == me) waiting = null }
      action()
    }
  }
}
