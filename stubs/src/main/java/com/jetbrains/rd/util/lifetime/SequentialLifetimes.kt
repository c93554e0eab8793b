// Stand-in for the rd library's SequentialLifetimes: nested lifetimes one after another, each ending the one before.
package com.jetbrains.rd.util.lifetime

class SequentialLifetimes(private val parent: Lifetime) {
  private var current: LifetimeDefinition? = null

  fun next(): LifetimeDefinition {
    terminateCurrent()
    return parent.createNested().also { current = it }
  }

  /** Ends the current lifetime and hands a new one to [action], as its definition and as a lifetime. */
  fun defineNext(action: (LifetimeDefinition, Lifetime) -> Unit) {
    val next = next()
    action(next, next)
  }

  fun terminateCurrent() {
    current?.let {
      current = null
      it.terminate()
    }
  }

  fun isTerminated(): Boolean = current?.isAlive != true
}
