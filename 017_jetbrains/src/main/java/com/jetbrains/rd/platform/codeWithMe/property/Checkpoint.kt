package com.jetbrains.rd.platform.codeWithMe.property

/**
 * A state of a connection: not connected yet, connected, closed, failed or declined.
 * The class also keeps the count of passed checkpoints that the certificate path check updates.
 */
sealed class Checkpoint {
  companion object {
    @Volatile private var counter = 0

    @JvmStatic fun count(): Int = counter

    @JvmStatic fun setCount(count: Int) {
      counter = count
    }
  }
}

data object DisconnectedState : Checkpoint()

data object ConnectedState : Checkpoint()

data object ClosedState : Checkpoint()

data class FailedState(val reason: Throwable) : Checkpoint()

data class Cancelled(val reason: String) : Checkpoint()

/** A connection state as the socket endpoints report it. */
typealias SocketStateChange = Checkpoint
