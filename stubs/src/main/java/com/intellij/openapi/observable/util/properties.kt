// Stand-in for the host platform's observable-property helpers: derived properties and component bindings.
package com.intellij.openapi.observable.util

import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.observable.properties.ObservableMutableProperty
import com.intellij.openapi.observable.properties.ObservableProperty
import javax.swing.JToggleButton

/** A property that holds [transform] of this one and follows its changes. */
fun <T, R> ObservableProperty<T>.transform(transform: (T) -> R): ObservableProperty<R> =
  AtomicProperty(transform(get())).also { derived -> afterChange { derived.set(transform(it)) } }

/** A property that holds [map] of this one and follows it; setting it sets this one to [backwardMap] of the value. */
fun <T, R> ObservableMutableProperty<T>.transform(map: (T) -> R, backwardMap: (R) -> T): ObservableMutableProperty<R> {
  val derived = AtomicProperty(map(get()))
  afterChange { value -> map(value).let { if (derived.get() != it) derived.set(it) } }
  derived.afterChange { value -> backwardMap(value).let { if (get() != it) set(it) } }
  return derived
}

fun <T> ObservableProperty<T>.isNull(): ObservableProperty<Boolean> = transform { it == null }

fun <T> ObservableProperty<T>.isNotNull(): ObservableProperty<Boolean> = transform { it != null }

/** Keeps the button's selection and [property] equal both ways. */
fun <B : JToggleButton> B.bind(property: ObservableMutableProperty<Boolean>): B {
  isSelected = property.get()
  addItemListener { if (property.get() != isSelected) property.set(isSelected) }
  property.afterChange { if (isSelected != it) isSelected = it }
  return this
}
