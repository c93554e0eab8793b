// Stand-in for the rd library's IMutableViewableMap: a mutable map whose puts and removals can be heard.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime

interface IMutableViewableMap<K : Any, V : Any> : MutableMap<K, V>, IViewableMap<K, V> {
  /** Calls [handler] for each entry added (with those present) or removed while [lifetime] lasts. */
  fun adviseAddRemove(lifetime: Lifetime, handler: (AddRemove, K, V) -> Unit)
}
