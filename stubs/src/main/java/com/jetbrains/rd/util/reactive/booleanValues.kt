// Stand-in for the rd library's checks of boolean properties.
package com.jetbrains.rd.util.reactive

val IPropertyView<Boolean?>.hasTrueValue: Boolean get() = value == true

@get:JvmName("optHasTrueValue")
val IOptPropertyView<Boolean>.hasTrueValue: Boolean get() = valueOrNull == true

fun <T : Any> IOptPropertyView<T>.getValueOrThrow(): T = valueOrNull ?: throw IllegalStateException("the property has no value")
