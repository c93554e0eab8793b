// Stand-in for the kernel's wait for a clock: the stand-in host has one replica, so every clock is already reached.
package fleet.kernel

import fleet.util.CompressedVectorClock

class TimedOutWaitingForClockException(message: String) : RuntimeException(message)

suspend fun CompressedVectorClock.await() {}
