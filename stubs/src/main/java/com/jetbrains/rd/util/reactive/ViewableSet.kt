// Stand-in for the rd library's ViewableSet: a mutable set that tells its handlers each element added or removed.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

class ViewableSet<T : Any> : AbstractMutableSet<T>(), IMutableViewableSet<T> {
  /** One element added or removed. */
  class Event<T>(val kind: AddRemove, val value: T)

  private val storage = LinkedHashSet<T>()
  private val changes = Signal<Event<T>>()

  override val size: Int get() = storage.size

  override fun add(element: T): Boolean = storage.add(element).also { if (it) changes.fire(Event(AddRemove.Add, element)) }

  override fun iterator(): MutableIterator<T> {
    val inner = storage.toList().iterator()
    return object : MutableIterator<T> {
      private var last: T? = null
      override fun hasNext() = inner.hasNext()
      override fun next(): T = inner.next().also { last = it }
      override fun remove() { remove(last!!) }
    }
  }

  override fun remove(element: T): Boolean = storage.remove(element).also { if (it) changes.fire(Event(AddRemove.Remove, element)) }

  /** Calls [handler] for the elements present, then for each one added or removed while [lifetime] lasts. */
  fun advise(lifetime: Lifetime, handler: (Event<T>) -> Unit) {
    if (!lifetime.isAlive) return
    changes.advise(lifetime, handler)
    storage.toList().forEach { handler(Event(AddRemove.Add, it)) }
  }

  /** Calls [handler] for each element with a lifetime that lasts while the element stays. */
  fun view(lifetime: Lifetime, handler: (Lifetime, T) -> Unit) {
    val lifetimes = HashMap<T, LifetimeDefinition>()
    advise(lifetime) { event ->
      if (event.kind == AddRemove.Add) {
        val nested = lifetime.createNested()
        lifetimes[event.value] = nested
        handler(nested, event.value)
      }
      else lifetimes.remove(event.value)?.terminate()
    }
  }
}
