// Stand-in for the host platform's AtomicProperty: a thread-safe observable value that tells its listeners of each set.
package com.intellij.openapi.observable.properties

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference

class AtomicProperty<T>(initial: T) : ObservableMutableProperty<T> {
  private val value = AtomicReference(initial)
  private val listeners = CopyOnWriteArrayList<(T) -> Unit>()

  override fun get(): T = value.get()

  override fun set(value: T) {
    this.value.set(value)
    listeners.forEach { it(value) }
  }

  fun updateAndGet(update: (T) -> T): T {
    val result = value.updateAndGet { update(it) }
    listeners.forEach { it(result) }
    return result
  }

  override fun afterChange(listener: (T) -> Unit) {
    listeners += listener
  }
}
