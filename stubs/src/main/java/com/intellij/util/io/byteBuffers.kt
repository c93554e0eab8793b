// Stand-in for the host platform's ByteBuffer helper.
package com.intellij.util.io

import java.nio.ByteBuffer

/** The bytes from the buffer's position to its limit; the buffer's position is left as it was. */
fun ByteBuffer.toByteArray(): ByteArray {
  val bytes = ByteArray(remaining())
  duplicate().get(bytes)
  return bytes
}
