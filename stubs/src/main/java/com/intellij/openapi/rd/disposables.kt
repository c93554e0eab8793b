// Stand-in for the host platform's bridges between lifetimes and disposables.
package com.intellij.openapi.rd

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/** A disposable that is disposed when this lifetime ends. */
fun Lifetime.createNestedDisposable(debugName: String = "lifetimeToDisposable"): Disposable {
  val disposable = Disposer.newDisposable(debugName)
  onTermination { Disposer.dispose(disposable) }
  return disposable
}

/** A lifetime that ends when this disposable is disposed. */
fun Disposable.createLifetime(): Lifetime {
  val definition = LifetimeDefinition()
  Disposer.register(this, Disposable { definition.terminate() })
  return definition
}

/** A lifetime that its owner may end, and that ends at the latest when this disposable is disposed. */
fun Disposable.defineNestedLifetime(): LifetimeDefinition {
  val definition = LifetimeDefinition()
  Disposer.register(this, Disposable { definition.terminate() })
  return definition
}
