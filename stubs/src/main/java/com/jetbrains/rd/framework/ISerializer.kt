// Stand-in for the rd framework's serializer: reads and writes one value of a type on a buffer.
package com.jetbrains.rd.framework

interface ISerializer<T> {
  fun read(ctx: SerializationCtx, buffer: AbstractBuffer): T
  fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: T)
}
