// Stand-in for the rd framework's entity that can be bound to a wire.
package com.jetbrains.rd.framework.base

import com.jetbrains.rd.framework.RdId

interface IRdWireable {
  val rdid: RdId
}
