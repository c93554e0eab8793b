// Stand-in for the rd library's adviseUntil: handles values until the handler answers true or the lifetime ends.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime

fun <T> ISource<T>.adviseUntil(lifetime: Lifetime, handler: (T) -> Boolean) {
  if (!lifetime.isAlive) return
  val nested = lifetime.createNested()
  advise(nested) { if (handler(it)) nested.terminate() }
}
