// Stand-in for the rd library's IPropertyView: a value that tells its handlers the current value and each change.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes

interface IPropertyView<out T> : ISource<T> {
  val value: T

  /** The value, or null where there is none yet. */
  val valueOrNull: T? get() = value

  /** The changes only, without the current value. */
  val change: ISource<T>

  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
    if (!lifetime.isAlive) return
    change.advise(lifetime, handler)
    handler(value)
  }

  /** Calls [handler] for each value with a lifetime that ends when the value changes or [lifetime] ends. */
  fun view(lifetime: Lifetime, handler: (Lifetime, T) -> Unit) {
    val lifetimes = SequentialLifetimes(lifetime)
    advise(lifetime) { handler(lifetimes.next(), it) }
  }
}
