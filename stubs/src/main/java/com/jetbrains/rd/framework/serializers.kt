// Stand-in for the rd framework's serializer combinators and buffer helpers used by generated models.
package com.jetbrains.rd.framework

fun <T : Any> ISerializer<T>.nullable(): ISerializer<T?> {
  val inner = this
  return object : ISerializer<T?> {
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): T? = buffer.readNullable { inner.read(ctx, buffer) }
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: T?) = buffer.writeNullable(value) { inner.write(ctx, buffer, it) }
  }
}

fun <T> ISerializer<T>.list(): ISerializer<List<T>> {
  val inner = this
  return object : ISerializer<List<T>> {
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): List<T> = buffer.readList { inner.read(ctx, buffer) }
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: List<T>) = buffer.writeList(value) { inner.write(ctx, buffer, it) }
  }
}

fun AbstractBuffer.readBool(): Boolean = readBoolean()
fun AbstractBuffer.writeBool(value: Boolean) = writeBoolean(value)

inline fun <T> AbstractBuffer.readList(elemReader: () -> T): List<T> = List(readInt()) { elemReader() }
inline fun <T> AbstractBuffer.writeList(value: List<T>, elemWriter: (T) -> Unit) {
  writeInt(value.size)
  for (v in value) elemWriter(v)
}

inline fun <T : Any> AbstractBuffer.readNullable(inner: () -> T): T? = if (readBoolean()) inner() else null
inline fun <T : Any> AbstractBuffer.writeNullable(value: T?, inner: (T) -> Unit) {
  writeBoolean(value != null)
  if (value != null) inner(value)
}

inline fun <reified T : Enum<T>> AbstractBuffer.readEnum(): T = enumValues<T>()[readInt()]
fun <T : Enum<T>> AbstractBuffer.writeEnum(value: T) = writeInt(value.ordinal)
