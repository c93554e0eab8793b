// Stand-in for the kernel's vector clock of a client: one counter per replica.
package fleet.kernel.rebase

import com.jetbrains.rhizomedb.DB
import fleet.util.CompressedVectorClock

class VectorClock(val clock: Map<Int, Long>) {
  fun compressed(): CompressedVectorClock = CompressedVectorClock(clock)
}

val DB.clientClock: VectorClock? get() = this.clientClock
