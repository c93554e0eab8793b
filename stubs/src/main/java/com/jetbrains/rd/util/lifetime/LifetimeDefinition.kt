// Stand-in for the rd library's LifetimeDefinition: a lifetime that its owner ends, and that ends with its parent.
package com.jetbrains.rd.util.lifetime

class LifetimeDefinition(parent: Lifetime? = null) : Lifetime() {
  init {
    parent?.onTermination { terminate() }
  }

  val lifetime: Lifetime get() = this

  fun terminate(supportsTerminationUnderExecuting: Boolean = false) {
    doTerminate()
  }
}
