// Stand-in for the rd library's optional value: a value that may be absent, such as the value before the first.
package com.jetbrains.rd.util.reactive

sealed class Maybe<out T> {
  object None : Maybe<Nothing>()

  class Just<out T>(val value: T) : Maybe<T>()

  val hasValue: Boolean get() = this is Just

  val asNullable: T? get() = (this as? Just)?.value
}
