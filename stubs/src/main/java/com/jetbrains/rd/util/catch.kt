// Stand-in for the rd library's guard that logs a block's error instead of throwing it.
package com.jetbrains.rd.util

inline fun catch(block: () -> Unit) {
  try {
    block()
  }
  catch (e: Throwable) {
    System.err.println("[rd] caught: $e")
  }
}
