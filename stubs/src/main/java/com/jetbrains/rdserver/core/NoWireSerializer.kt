// Stand-in for the rd framework's serializer of a model value, in a host where no wire leads to a client: values stay
// on this side and are never written.
package com.jetbrains.rdserver.core

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.SerializationCtx

class NoWireSerializer<T> : ISerializer<T> {
  override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): T = throw IllegalStateException("no client is connected")

  override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: T) = throw IllegalStateException("no client is connected")
}
