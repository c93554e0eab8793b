// Stand-in for the host platform's ObservableMutableProperty: an observable value that can be set.
package com.intellij.openapi.observable.properties

interface ObservableMutableProperty<T> : ObservableProperty<T> {
  fun set(value: T)

  operator fun setValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>, value: T) = set(value)
}
