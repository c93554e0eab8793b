// Stand-in for the remote-development thread helper: interrupt a thread and wait a little for it to end.
package com.jetbrains.rd.platform.codeWithMe.util

object ThreadUtil {
  @JvmStatic fun gracefullyJoinThread(thread: Thread, timeoutMs: Long = 1000) {
    if (thread === Thread.currentThread()) return
    thread.interrupt()
    thread.join(timeoutMs)
  }
}
