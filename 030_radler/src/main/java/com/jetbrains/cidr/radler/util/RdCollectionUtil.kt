package com.jetbrains.cidr.radler.util

import com.jetbrains.rd.util.reactive.IMutableViewableMap
import com.jetbrains.rd.util.reactive.IMutableViewableSet

fun <T : Any> IMutableViewableSet<T>.replaceAll(rhs: Iterable<T>) {
  return replaceAll(rhs.asSequence())
}

// Makes the set equal to rhs, adding only missing elements and removing only stale ones
fun <T : Any> IMutableViewableSet<T>.replaceAll(rhs: Sequence<T>) {
  // Starts as a copy of the current contents, so removing from the set later does not disturb this
  // iteration. Each key seen in rhs is struck off, leaving only stale keys. Duplicates in rhs are
  // added once.
  val keysToRemove = HashSet(this)
  for (key in rhs) {
    keysToRemove.remove(key)
    if (this.contains(key)) {
      continue
    }
    add(key)
  }
  for (key in keysToRemove) {
    remove(key)
  }
}

fun <K : Any, V : Any> IMutableViewableMap<K, V>.replaceAll(rhs: Iterable<Pair<K, V>>) {
  return replaceAll(rhs.asSequence())
}

// Makes the map equal to rhs, writing only changed entries and removing keys absent from rhs
fun <K : Any, V : Any> IMutableViewableMap<K, V>.replaceAll(rhs: Sequence<Pair<K, V>>) {
  val keysToRemove = HashSet(this.keys)
  for ((key, value) in rhs) {
    keysToRemove.remove(key)
    // Equal values are skipped so listeners see no change event. A key absent from the map with a
    // null value also reads as equal and is not written.
    if (this[key] == value) {
      continue
    }
    this.put(key, value)
  }
  for (key in keysToRemove) {
    remove(key)
  }
}
