// Stand-in for the frontend's host of the backend's solution-wide analysis: its model says when the backend is ready.
package com.jetbrains.rider.solutionAnalysis

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.reactive.Property

class SolutionAnalysisHost {
  class Model {
    val hostReady = Property(false)
  }

  val model = Model()

  companion object {
    @JvmStatic
    fun getInstance(project: Project): SolutionAnalysisHost = project.service()
  }
}
