// Stand-in for the rd library's OptProperty: a property that has no value until one is set, or a first value given.
package com.jetbrains.rd.util.reactive

class OptProperty<T : Any>() : IOptProperty<T> {
  private val changes = Signal<T>()

  constructor(defaultValue: T) : this() {
    valueOrNull = defaultValue
  }

  override val change: ISource<T> get() = changes

  @Volatile override var valueOrNull: T? = null
    private set

  var value: T
    get() = valueOrNull ?: throw IllegalStateException("OptProperty has no value")
    set(newValue) = set(newValue)

  override fun set(newValue: T) {
    if (valueOrNull == newValue) return
    valueOrNull = newValue
    changes.fire(newValue)
  }
}
