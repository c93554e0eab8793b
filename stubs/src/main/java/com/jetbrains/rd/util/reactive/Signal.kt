// Stand-in for the rd library's Signal: fires each value to the handlers advised on it.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.CopyOnWriteArrayList

open class Signal<T> : ISignal<T> {
  private val handlers = CopyOnWriteArrayList<(T) -> Unit>()

  override fun fire(value: T) {
    for (handler in handlers) handler(value)
  }

  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
    if (!lifetime.isAlive) return
    val entry: (T) -> Unit = { if (lifetime.isAlive) handler(it) }
    handlers += entry
    lifetime.onTermination { handlers.remove(entry) }
  }
}
