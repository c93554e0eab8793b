// Stand-in for the rd library's IViewableMap: a map whose entries can be viewed while they stay.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime

interface IViewableMap<K : Any, V : Any> : Map<K, V> {
  /** Calls [handler] for each entry, present or put later, with a lifetime that lasts while the entry stays. */
  fun view(lifetime: Lifetime, handler: (Lifetime, Map.Entry<K, V>) -> Unit)
}
