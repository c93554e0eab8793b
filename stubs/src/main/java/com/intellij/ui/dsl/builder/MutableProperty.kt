// Stand-in for the host platform's UI DSL MutableProperty: a value read and written through two functions.
package com.intellij.ui.dsl.builder

import kotlin.reflect.KMutableProperty0

interface MutableProperty<T> {
  fun get(): T

  fun set(value: T)
}

fun <T> MutableProperty(getter: () -> T, setter: (value: T) -> Unit): MutableProperty<T> = object : MutableProperty<T> {
  override fun get(): T = getter()

  override fun set(value: T) = setter(value)
}

fun <T> KMutableProperty0<T>.toMutableProperty(): MutableProperty<T> = MutableProperty({ get() }, { set(it) })

/** This property seen as one that may hold null; a null written to it is dropped. */
fun <T : Any> KMutableProperty0<T>.toNullableProperty(): MutableProperty<T?> = MutableProperty({ get() }, { if (it != null) set(it) })
