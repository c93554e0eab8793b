// Stand-in for the rd library's ISignal: a source that its owner fires.
package com.jetbrains.rd.util.reactive

interface ISignal<T> : ISource<T> {
  fun fire(value: T)

  operator fun invoke(value: T) = fire(value)
}

fun ISignal<Unit>.fire() = fire(Unit)

operator fun ISignal<Unit>.invoke() = fire(Unit)
