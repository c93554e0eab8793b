// Stand-in for the rd library's OptProperty: a property that may be given a first value.
package com.jetbrains.rd.util.reactive

class OptProperty<T : Any>(defaultValue: T) : IProperty<T> {
  private val property = Property(defaultValue)

  override val change: ISource<T> get() = property.change

  override var value: T
    get() = property.value
    set(newValue) { property.value = newValue }
}
