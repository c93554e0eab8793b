// Stand-in for the rd library's helpers on properties that may hold no value, and on mapped flows of values.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime

val <T : Any> IPropertyView<T?>.valueOrThrow: T get() = value ?: throw IllegalStateException("the property has no value")

/** Calls [handler] with each value that is not null. */
fun <T : Any> ISource<T?>.adviseNotNull(lifetime: Lifetime, handler: (T) -> Unit) {
  advise(lifetime) { if (it != null) handler(it) }
}

/** Keeps [target] equal to this property's value mapped by [map]. */
fun <T, R> IPropertyView<T>.flowInto(lifetime: Lifetime, target: IProperty<R>, map: (T) -> R) {
  advise(lifetime) { target.value = map(it) }
}

/** The value, or [default] while there is none. */
fun <T : Any> IOptPropertyView<T>.valueOrDefault(default: T): T = valueOrNull ?: default

/** Whether the property holds a value. */
val <T> IPropertyView<T?>.hasValue: Boolean get() = value != null
