package com.jetbrains.rider.editors

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.jetbrains.rd.platform.util.getLifetime
import com.jetbrains.rd.util.reactive.adviseUntil
import com.jetbrains.rider.model.riderSolutionLifecycle
import com.jetbrains.rider.projectView.solution

/** Holds back work on editors until the backend's project model is in sync with the frontend's. */
@Service(Service.Level.PROJECT)
class EditorsSynchronizer(private val project: Project) {
  /** Runs [action] once the project model is ready: at once if it is, else when it becomes so, unless the project closes first. */
  fun runAfterProjectModelSync(action: () -> Unit) {
    project.solution.riderSolutionLifecycle.isProjectModelReady.adviseUntil(project.getLifetime()) { ready ->
      if (ready) action()
      ready
    }
  }
}
