// Stand-in for the host platform's PropertyGraph: makes observable values that tell their listeners of each change.
package com.intellij.openapi.observable.properties

import java.util.concurrent.CopyOnWriteArrayList

class PropertyGraph {
  fun <T> property(initial: T): GraphProperty<T> = Property(initial)

  private class Property<T>(private var value: T) : GraphProperty<T> {
    private val listeners = CopyOnWriteArrayList<(T) -> Unit>()

    override fun get(): T = value

    override fun set(value: T) {
      if (this.value == value) return
      this.value = value
      listeners.forEach { it(value) }
    }

    override fun afterChange(listener: (T) -> Unit) {
      listeners += listener
    }
  }
}
