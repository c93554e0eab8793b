// Stand-in for the frontend's event a thread waits for, checking between waits whether it should stop waiting.
package com.jetbrains.rdclient.util.idea

import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class SyncEventWithInterrupt {
  private val latch = CountDownLatch(1)

  fun set() = latch.countDown()

  /** Waits until [set] is called or [lifetime] ends; [interrupt] runs between short waits and may throw to stop. */
  fun waitFor(lifetime: Lifetime, interrupt: () -> Unit) {
    while (!lifetime.isTerminated) {
      if (latch.await(10, TimeUnit.MILLISECONDS)) return
      interrupt()
    }
  }
}
