// Stand-in for the rd library's IOptProperty: an optional value its owner sets.
package com.jetbrains.rd.util.reactive

interface IOptProperty<T : Any> : IOptPropertyView<T> {
  fun set(newValue: T)
}
