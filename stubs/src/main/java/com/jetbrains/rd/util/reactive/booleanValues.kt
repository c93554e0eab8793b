// Stand-in for the rd library's checks of boolean properties.
package com.jetbrains.rd.util.reactive

val IPropertyView<Boolean?>.hasTrueValue: Boolean get() = value == true

@get:JvmName("optHasTrueValue")
val IOptPropertyView<Boolean>.hasTrueValue: Boolean get() = valueOrNull == true

fun <T : Any> IOptPropertyView<T>.getValueOrThrow(): T = valueOrNull ?: throw IllegalStateException("the property has no value")

/** True while either property is. */
fun IPropertyView<Boolean>.or(other: IPropertyView<Boolean>): IPropertyView<Boolean> {
  val result = Property(value || other.value)
  change.advise(com.jetbrains.rd.util.lifetime.Lifetime.Eternal) { result.value = it || other.value }
  other.change.advise(com.jetbrains.rd.util.lifetime.Lifetime.Eternal) { result.value = value || it }
  return result
}

/** [hasTrueValue] for callers that call it. */
fun IPropertyView<Boolean?>.hasTrueValue(): Boolean = value == true
