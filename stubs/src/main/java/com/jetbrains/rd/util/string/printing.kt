// Stand-in for the rd library's printer of a value for log lines.
package com.jetbrains.rd.util.string

fun Any?.printToString(): String = when (this) {
  null -> "null"
  is ByteArray -> joinToString(" ", "[", "]") { "%02x".format(it) }
  is java.nio.ByteBuffer -> "ByteBuffer(pos=${position()}, lim=${limit()}, cap=${capacity()})"
  else -> toString()
}

@JvmName("printValueToString")
fun printToString(value: Any?): String = value.printToString()
