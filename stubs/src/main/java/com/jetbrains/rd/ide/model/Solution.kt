// Stand-in for the rd protocol model of the backend's solution: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.Property

open class Solution {
  /** Whether the backend has loaded the solution; null while it is not known. */
  val isLoaded = Property<Boolean?>(null)

  /** The backend solution's lifecycle. */
  val solutionLifecycle = com.jetbrains.rider.model.SolutionLifecycleModel()

  /** The project this solution belongs to, once bound. */
  @Volatile
  var owner: com.intellij.openapi.project.Project? = null

  private val models = java.util.concurrent.ConcurrentHashMap<Class<*>, Any>()

  /** The debugger model shared with the backend. */
  val debuggerModel = com.jetbrains.codeWithMe.model.DebuggerModel()

  /** The extension model of [type] on this solution, created on first use. */
  fun <T : Any> extModel(type: Class<T>, create: () -> T): T = type.cast(models.computeIfAbsent(type) { create() })
}
