// Stand-in for the rd framework's serializer of an abstract type: the concrete type's id, then the value.
package com.jetbrains.rd.framework

class AbstractPolymorphic<T : Any>(val declaration: IAbstractDeclaration<T>) : ISerializer<T> {
  override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): T {
    val id = RdId.read(buffer)
    val size = buffer.readInt()
    return declaration.readUnknownInstance(ctx, buffer, id, size)
  }

  override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: T) {
    throw UnsupportedOperationException("no marshaller registered for ${value::class.java.name}")
  }
}
