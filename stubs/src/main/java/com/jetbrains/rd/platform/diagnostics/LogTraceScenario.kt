// Stand-in for the rd platform's log trace scenario: a named set of logger categories that trace logging turns on
// together; more categories may be added to it.
package com.jetbrains.rd.platform.diagnostics

open class LogTraceScenario(vararg categories: String) {
  private val myCategories = java.util.concurrent.CopyOnWriteArrayList(categories.toList())

  /** Adds [categories] to the scenario. */
  fun extend(vararg categories: String) {
    myCategories.addAllAbsent(categories.toList())
  }
}
