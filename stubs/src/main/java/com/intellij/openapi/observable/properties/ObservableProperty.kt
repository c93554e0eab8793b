// Stand-in for the host platform's ObservableProperty: a value whose changes can be listened to.
package com.intellij.openapi.observable.properties

interface ObservableProperty<out T> {
  fun get(): T

  operator fun getValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>): T = get()

  fun afterChange(listener: (T) -> Unit)

  /** Listens until [parentDisposable] is disposed; this stand-in keeps listening. */
  fun afterChange(parentDisposable: com.intellij.openapi.Disposable?, listener: (T) -> Unit) = afterChange(listener)
}
