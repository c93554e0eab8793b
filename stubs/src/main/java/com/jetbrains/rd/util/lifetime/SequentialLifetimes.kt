// Stand-in for the rd library's SequentialLifetimes: nested lifetimes one after another, each ending the one before.
package com.jetbrains.rd.util.lifetime

class SequentialLifetimes(private val parent: Lifetime) {
  private var current: LifetimeDefinition? = null

  fun next(): LifetimeDefinition {
    terminateCurrent()
    return parent.createNested().also { current = it }
  }

  fun terminateCurrent() {
    current?.let {
      current = null
      it.terminate()
    }
  }

  fun isTerminated(): Boolean = current?.isAlive != true
}
