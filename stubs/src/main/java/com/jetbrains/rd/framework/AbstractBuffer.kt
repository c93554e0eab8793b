// Stand-in for the rd framework's buffer: primitive values written to and read from a growing byte array.
package com.jetbrains.rd.framework

import java.nio.ByteBuffer

open class AbstractBuffer(initialSize: Int = 64) {
  private var data: ByteBuffer = ByteBuffer.allocate(initialSize)

  var position: Int
    get() = data.position()
    set(value) { data.position(value) }

  private fun room(size: Int) {
    if (data.remaining() >= size) return
    val bigger = ByteBuffer.allocate(maxOf(data.capacity() * 2, data.position() + size))
    data.flip(); bigger.put(data); data = bigger
  }

  fun rewind() { data.rewind() }
  fun getArray(): ByteArray = data.array().copyOf(data.position())

  fun writeBoolean(value: Boolean) { room(1); data.put(if (value) 1 else 0) }
  fun readBoolean(): Boolean = data.get() != 0.toByte()
  fun writeByte(value: Byte) { room(1); data.put(value) }
  fun readByte(): Byte = data.get()
  fun writeInt(value: Int) { room(4); data.putInt(value) }
  fun readInt(): Int = data.int
  fun writeLong(value: Long) { room(8); data.putLong(value) }
  fun readLong(): Long = data.long
  fun writeDouble(value: Double) { room(8); data.putDouble(value) }
  fun readDouble(): Double = data.double
  fun writeString(value: String) {
    val bytes = value.toByteArray(Charsets.UTF_8)
    writeInt(bytes.size); room(bytes.size); data.put(bytes)
  }
  fun readString(): String {
    val bytes = ByteArray(readInt()); data.get(bytes)
    return String(bytes, Charsets.UTF_8)
  }
}
