// Stand-in for the rd library's suspending reads of a property: wait for its next value that holds.
package com.jetbrains.rd.util.threading.coroutines

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IPropertyView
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
