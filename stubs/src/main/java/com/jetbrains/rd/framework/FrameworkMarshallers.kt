// Stand-in for the rd framework's marshallers of the primitive types.
package com.jetbrains.rd.framework

import kotlin.reflect.KClass

object FrameworkMarshallers {
  private fun <T : Any> create(type: KClass<T>, reader: (AbstractBuffer) -> T, writer: (AbstractBuffer, T) -> Unit) = object : IMarshaller<T> {
    override val _type: KClass<*> = type
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): T = reader(buffer)
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: T) = writer(buffer, value)
  }

  val Bool: IMarshaller<Boolean> = create(Boolean::class, { it.readBoolean() }, { b, v -> b.writeBoolean(v) })
  val Int: IMarshaller<Int> = create(kotlin.Int::class, { it.readInt() }, { b, v -> b.writeInt(v) })
  val Long: IMarshaller<Long> = create(kotlin.Long::class, { it.readLong() }, { b, v -> b.writeLong(v) })
  val Double: IMarshaller<Double> = create(kotlin.Double::class, { it.readDouble() }, { b, v -> b.writeDouble(v) })
  val String: IMarshaller<String> = create(kotlin.String::class, { it.readString() }, { b, v -> b.writeString(v) })
  val Void: IMarshaller<Unit> = create(Unit::class, { }, { _, _ -> })

  inline fun <reified T : Enum<T>> enum(): IMarshaller<T> = object : IMarshaller<T> {
    override val _type: KClass<*> = T::class
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): T = enumValues<T>()[buffer.readInt()]
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: T) = buffer.writeInt(value.ordinal)
  }
}
