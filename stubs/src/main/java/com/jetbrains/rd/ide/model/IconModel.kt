// Stand-in for the rd protocol model's IconModel: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx

abstract class IconModel {
  /** An icon of a type this side does not know. */
  class Unknown(val unknownId: RdId) : IconModel()

  companion object : IAbstractDeclaration<IconModel> {
    override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): IconModel {
      buffer.position += size
      return Unknown(unknownId)
    }
  }
}
