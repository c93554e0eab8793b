// Stand-in for the rd protocol's RdMap: a viewable map shared with the other side; this side's changes are local.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IMutableViewableMap
import com.jetbrains.rd.util.reactive.IViewableMap
import com.jetbrains.rd.util.reactive.ViewableMap

class RdMap<K : Any, V : Any> private constructor(private val map: ViewableMap<K, V>) : IMutableViewableMap<K, V> by map {
  constructor() : this(ViewableMap())

  /** True while the handlers hear a change made on this side. */
  var isLocalChange: Boolean = false
    private set

  override fun put(key: K, value: V): V? = local { map.put(key, value) }

  override fun remove(key: K): V? = local { map.remove(key) }

  fun advise(lifetime: Lifetime, handler: (IViewableMap.Event<K, V>) -> Unit) = map.advise(lifetime, handler)

  private fun <T> local(change: () -> T): T {
    val outer = isLocalChange
    isLocalChange = true
    try { return change() } finally { isLocalChange = outer }
  }
}
