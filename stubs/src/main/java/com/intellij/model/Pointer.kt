// Stand-in for the host platform's Pointer: gives its value back later, or null once that value is gone.
package com.intellij.model

fun interface Pointer<T> {
  fun dereference(): T?
}
