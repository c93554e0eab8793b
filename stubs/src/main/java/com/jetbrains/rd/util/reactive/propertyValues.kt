// Stand-in for the rd library's accessor of a property that may hold no value yet.
package com.jetbrains.rd.util.reactive

val <T : Any> IPropertyView<T?>.valueOrThrow: T get() = value ?: throw IllegalStateException("the property has no value")
