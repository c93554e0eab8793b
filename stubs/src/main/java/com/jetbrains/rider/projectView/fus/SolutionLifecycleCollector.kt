// Stand-in for the host's usage statistics of the solution's lifecycle: activities are timed and logged, not sent.
package com.jetbrains.rider.projectView.fus

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project

object SolutionLifecycleCollector {
  class Activity(val name: String) {
    fun started(project: Project): Started = Started(name, System.nanoTime())
  }

  class Started(private val name: String, private val startNanos: Long) {
    fun finished() {
      Logger.getInstance(SolutionLifecycleCollector::class.java).debug("$name finished in ${(System.nanoTime() - startNanos) / 1_000_000} ms")
    }
  }

  val workspaceModelUpdateActivity: Activity = Activity("workspace.model.update")
}
