// Stand-in for the host platform's DumbServiceImpl: dumb while any block run in dumb mode is running.
package com.intellij.openapi.project

import java.util.concurrent.atomic.AtomicInteger

class DumbServiceImpl : DumbService() {
  private val dumbBlocks = AtomicInteger()

  override fun isDumb(): Boolean = dumbBlocks.get() > 0

  /** Keeps the project dumb while [block] runs. */
  suspend fun runInDumbMode(debugReason: String, block: suspend () -> Unit) {
    dumbBlocks.incrementAndGet()
    println("[host] dumb mode on: $debugReason")
    try {
      block()
    }
    finally {
      if (dumbBlocks.decrementAndGet() == 0) println("[host] dumb mode off")
    }
  }
}
