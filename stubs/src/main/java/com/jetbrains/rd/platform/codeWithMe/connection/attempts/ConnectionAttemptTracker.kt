// Stand-in for the rd platform's tracker of whether a connection attempt is under way.
package com.jetbrains.rd.platform.codeWithMe.connection.attempts

import com.jetbrains.rd.util.reactive.Property

class ConnectionAttemptTracker {
  val inProgress: Property<Boolean> = Property(false)

  fun setInProgress(value: Boolean) {
    inProgress.set(value)
  }

  companion object {
    private val instance = ConnectionAttemptTracker()

    fun getInstance(): ConnectionAttemptTracker = instance
  }
}
