// Stand-in for the rd library's helpers on reactive values: advise once, advise with the previous value, set for a
// lifetime, and flow one source into another.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime

/** Calls [handler] with the first value only. */
fun <T> ISource<T>.adviseOnce(lifetime: Lifetime, handler: (T) -> Unit) {
  val once = lifetime.createNested()
  advise(once) {
    if (once.isAlive) {
      once.terminate()
      handler(it)
    }
  }
}

/** Calls [handler] with the value before (none at first) and the current one. */
fun <T> IPropertyView<T>.adviseWithPrev(lifetime: Lifetime, handler: (prev: Maybe<T>, cur: T) -> Unit) {
  var prev: Maybe<T> = Maybe.None
  advise(lifetime) { cur ->
    val before = prev
    prev = Maybe.Just(cur)
    handler(before, cur)
  }
}

/** Sets [value] while [lifetime] lasts; the value before it comes back when the lifetime ends. */
fun <T> IProperty<T>.setValue(lifetime: Lifetime, value: T) {
  if (!lifetime.isAlive) return
  val before = this.value
  this.value = value
  lifetime.onTermination { if (this.value == value) this.value = before }
}

/** Keeps [target] the image of this list through [map], element by element. */
fun <T : Any, R : Any> IViewableList<T>.flowInto(lifetime: Lifetime, target: MutableList<R>, map: (T) -> R) {
  adviseAddRemove(lifetime) { kind, index, value ->
    if (kind == AddRemove.Add) target.add(index, map(value)) else target.removeAt(index)
  }
}

/** Keeps [target] equal to this property's value. */
fun <T> IPropertyView<T>.flowInto(lifetime: Lifetime, target: IProperty<T>) {
  advise(lifetime) { target.value = it }
}

/** Keeps [target] the image of this map through [map], entry by entry. */
fun <K : Any, V : Any, R : Any> IViewableMap<K, V>.flowInto(lifetime: Lifetime, target: MutableMap<K, R>, map: (V) -> R) {
  view(lifetime) { entryLifetime, entry ->
    target[entry.key] = map(entry.value)
    entryLifetime.onTermination { target.remove(entry.key) }
  }
}
