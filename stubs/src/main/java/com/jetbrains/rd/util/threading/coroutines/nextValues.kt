// Stand-in for the rd library's suspending reads of a property: wait for its next value that holds.
package com.jetbrains.rd.util.threading.coroutines

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.ISource
import kotlinx.coroutines.CompletableDeferred

/** Suspends until the property is true: at once if it is. */
suspend fun IPropertyView<Boolean>.nextTrueValue() {
  val definition = LifetimeDefinition()
  val reached = CompletableDeferred<Unit>()
  try {
    advise(definition) { if (it) reached.complete(Unit) }
    reached.await()
  }
  finally {
    definition.terminate()
  }
}

/** Suspends until [source] gives a value that meets [condition] (a property's current value counts) and returns it. */
suspend fun <T> nextValue(source: ISource<T>, condition: (T) -> Boolean): T {
  val definition = LifetimeDefinition()
  val reached = CompletableDeferred<T>()
  try {
    source.advise(definition) { if (condition(it)) reached.complete(it) }
    return reached.await()
  }
  finally {
    definition.terminate()
  }
}

/** Suspends until the source gives a value that meets [condition] and returns it. */
@JvmName("nextValueOf")
suspend fun <T> ISource<T>.nextValue(condition: (T) -> Boolean): T = nextValue(this, condition)

/** Suspends until the property holds a value that is not null (at once if it does) and returns it. */
suspend fun <T : Any> IPropertyView<T?>.nextNotNullValue(): T = nextValue(this) { it != null }!!

/** Suspends until the property, which may not hold a value yet, is true: at once if it is. */
@JvmName("nextTrueValueOfNullable")
suspend fun IPropertyView<Boolean?>.nextTrueValue() { nextValue(this) { it == true } }
