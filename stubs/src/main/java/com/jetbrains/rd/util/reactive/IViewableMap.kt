// Stand-in for the rd library's IViewableMap: a map whose entries can be viewed while they stay.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime

interface IViewableMap<K : Any, V : Any> : Map<K, V> {
  /** Calls [handler] for each entry, present or put later, with a lifetime that lasts while the entry stays. */
  fun view(lifetime: Lifetime, handler: (Lifetime, Map.Entry<K, V>) -> Unit)

  /** One entry put (with its new value) or removed (with null); reads also as the pair (key, new value). */
  class Event<K, V>(val key: K, val newValueOpt: V?) {
    val first: K get() = key
    val second: V? get() = newValueOpt

    operator fun component1(): K = key
    operator fun component2(): V? = newValueOpt
  }
}
