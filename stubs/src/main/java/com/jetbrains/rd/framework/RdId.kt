// Stand-in for the rd framework's id of a protocol entity.
package com.jetbrains.rd.framework

data class RdId(val hash: Long) {
  fun write(buffer: AbstractBuffer) = buffer.writeLong(hash)

  companion object {
    fun read(buffer: AbstractBuffer): RdId = RdId(buffer.readLong())
  }
}
