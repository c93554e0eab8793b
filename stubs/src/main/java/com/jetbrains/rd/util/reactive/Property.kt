// Stand-in for the rd library's Property: a value that fires to its handlers when it changes.
package com.jetbrains.rd.util.reactive

class Property<T>(defaultValue: T) : IProperty<T> {
  private val changes = Signal<T>()

  override val change: ISource<T> get() = changes

  @Volatile override var value: T = defaultValue
    set(newValue) {
      if (field == newValue) return
      field = newValue
      changes.fire(newValue)
    }

  override fun toString(): String = "Property($value)"
}
