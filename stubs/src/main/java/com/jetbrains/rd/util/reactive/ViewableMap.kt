// Stand-in for the rd library's ViewableMap: a mutable map that tells its handlers each entry put or removed.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

class ViewableMap<K : Any, V : Any>(private val storage: MutableMap<K, V> = LinkedHashMap()) : AbstractMutableMap<K, V>(), IMutableViewableMap<K, V> {
  private val changes = Signal<Pair<K, V?>>()

  override val entries: MutableSet<MutableMap.MutableEntry<K, V>> get() = storage.entries

  override fun put(key: K, value: V): V? {
    val old = storage.put(key, value)
    if (old != value) changes.fire(key to value)
    return old
  }

  override fun remove(key: K): V? {
    val old = storage.remove(key)
    if (old != null) {
      changes.fire(key to null)
      removals.fire(key to old)
    }
    return old
  }

  private val removals = Signal<Pair<K, V>>()

  /** Calls [handler] with each entry put (with its value) or removed (with null) from now on. */
  fun advise(lifetime: Lifetime, handler: (IViewableMap.Event<K, V>) -> Unit) =
    changes.advise(lifetime) { (key, value) -> handler(IViewableMap.Event(key, value)) }

  /** Advises [handler] to run on [scheduler] for each entry put or removed, while [lifetime] lives. */
  fun adviseOn(lifetime: Lifetime, scheduler: IScheduler, handler: (IViewableMap.Event<K, V>) -> Unit) =
    advise(lifetime) { event -> scheduler.queue { if (!lifetime.isTerminated) handler(event) } }

  override fun adviseAddRemove(lifetime: Lifetime, handler: (AddRemove, K, V) -> Unit) {
    if (!lifetime.isAlive) return
    changes.advise(lifetime) { (key, value) -> if (value != null) handler(AddRemove.Add, key, value) }
    removals.advise(lifetime) { (key, value) -> handler(AddRemove.Remove, key, value) }
    storage.toList().forEach { (key, value) -> handler(AddRemove.Add, key, value) }
  }

  /** Calls [handler] for each entry, present or put later, with a lifetime that lasts while the entry stays. */
  fun view(lifetime: Lifetime, handler: (Lifetime, K, V) -> Unit) {
    if (!lifetime.isAlive) return
    val lifetimes = HashMap<K, LifetimeDefinition>()
    fun open(key: K, value: V) {
      val nested = lifetime.createNested()
      lifetimes[key] = nested
      handler(nested, key, value)
    }
    changes.advise(lifetime) { (key, value) ->
      lifetimes.remove(key)?.terminate()
      if (value != null) open(key, value)
    }
    storage.toList().forEach { (key, value) -> open(key, value) }
  }

  override fun view(lifetime: Lifetime, handler: (Lifetime, Map.Entry<K, V>) -> Unit) {
    view(lifetime) { entryLifetime, key, value -> handler(entryLifetime, java.util.AbstractMap.SimpleImmutableEntry(key, value)) }
  }
}
