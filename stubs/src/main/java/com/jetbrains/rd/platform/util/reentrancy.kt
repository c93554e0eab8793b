// Stand-in for the remote-development platform's re-entrancy guard.
package com.jetbrains.rd.platform.util

import java.util.Collections
import java.util.IdentityHashMap

private val heldLocks = ThreadLocal.withInitial { Collections.newSetFromMap(IdentityHashMap<Any, Boolean>()) }

/** Runs [block] under [lock], unless this thread already runs a block under it: then does nothing. */
fun noReenter(lock: Any, block: () -> Unit) {
  val held = heldLocks.get()
  if (!held.add(lock)) return
  try {
    block()
  }
  finally {
    held.remove(lock)
  }
}
