// Stand-in for the rd framework's entity that can be bound to a wire.
package com.jetbrains.rd.framework.base

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.RdId

interface IRdWireable {
  val rdid: RdId

  /** Reads a message that the wire received for this entity; an entity that takes none ignores it. */
  fun onWireReceived(buffer: AbstractBuffer) {}
}
