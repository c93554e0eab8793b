// Stand-in for the host's timed activity logging: runs the action and logs how long it took.
package com.jetbrains.rd.platform.diagnostics

import com.intellij.openapi.diagnostic.Logger

inline fun <T> Logger.doActivity(name: String, description: String, action: () -> T): T {
  val start = System.nanoTime()
  try {
    return action()
  }
  finally {
    debug("$name: $description took ${(System.nanoTime() - start) / 1_000_000} ms")
  }
}
