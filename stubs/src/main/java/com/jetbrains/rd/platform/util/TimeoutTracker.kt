// Stand-in for the remote-development platform's deadline of a wait that has several stages: one time limit for all.
package com.jetbrains.rd.platform.util

import java.time.Duration

class TimeoutTracker(val timeout: Duration) {
  private val started = System.nanoTime()

  /** The time spent since the tracker was made. */
  fun getDelta(): Duration = Duration.ofNanos(System.nanoTime() - started)

  fun isExpired(): Boolean = getDelta() > timeout
}
