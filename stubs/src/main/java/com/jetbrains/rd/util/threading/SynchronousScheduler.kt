// Stand-in for the rd library's scheduler that runs each action at once on the calling thread.
package com.jetbrains.rd.util.threading

import com.jetbrains.rd.util.reactive.IScheduler

object SynchronousScheduler : IScheduler {
  override fun queue(action: () -> Unit) = action()
  override val isActive: Boolean get() = true
}
