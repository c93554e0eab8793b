// Stand-in for the rd library's collection helpers.
package com.jetbrains.rd.util

import com.jetbrains.rd.util.lifetime.Lifetime

/** Adds [value], which must not be present yet, and removes it when [lifetime] ends. */
fun <T> MutableCollection<T>.addUnique(lifetime: Lifetime, value: T) {
  if (!lifetime.isAlive) return
  require(!contains(value)) { "already present: $value" }
  add(value)
  lifetime.onTermination { remove(value) }
}

/** The first entry of the map, or null when it is empty. */
fun <K, V> Map<K, V>.firstOrNull(): Map.Entry<K, V>? = entries.firstOrNull()

/** Puts [value] under [key] while [lifetime] lives, and removes it when the lifetime ends. */
fun <K, V> MutableMap<K, V>.put(lifetime: Lifetime, key: K, value: V) {
  put(key, value)
  lifetime.onTermination { remove(key, value) }
}
