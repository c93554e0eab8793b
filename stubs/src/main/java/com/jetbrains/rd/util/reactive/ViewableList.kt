// Stand-in for the rd library's ViewableList: a mutable list that fires each addition and removal.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime

class ViewableList<T : Any> : AbstractMutableList<T>(), IViewableList<T> {
  private val storage = ArrayList<T>()
  private val changes = Signal<IViewableList.Event<T>>()

  override val change: ISource<IViewableList.Event<T>> get() = changes

  override val size: Int get() = storage.size

  override fun get(index: Int): T = storage[index]

  override fun add(index: Int, element: T) {
    storage.add(index, element)
    changes.fire(IViewableList.Event.Add(index, element))
  }

  override fun removeAt(index: Int): T {
    val old = storage.removeAt(index)
    changes.fire(IViewableList.Event.Remove(index, old))
    return old
  }

  override fun set(index: Int, element: T): T {
    val old = removeAt(index)
    add(index, element)
    return old
  }

  override fun advise(lifetime: Lifetime, handler: (IViewableList.Event<T>) -> Unit) {
    if (!lifetime.isAlive) return
    changes.advise(lifetime, handler)
    storage.toList().forEachIndexed { index, element -> handler(IViewableList.Event.Add(index, element)) }
  }
}
