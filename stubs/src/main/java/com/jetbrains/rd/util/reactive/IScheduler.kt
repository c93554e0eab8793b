// Stand-in for the rd library's scheduler: runs queued actions, in order, on its own thread.
package com.jetbrains.rd.util.reactive

interface IScheduler {
  fun queue(action: () -> Unit)

  val isActive: Boolean

  fun assertThread() {
    check(isActive) { "not on the scheduler's thread: ${Thread.currentThread().name}" }
  }
}
