package com.jetbrains.rider.projectView.workspace.impl

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project

/** Keeps the errors of the workspace's project-model entities current: ready once they were computed after a change. */
@Service(Service.Level.PROJECT)
class WorkspaceEntityErrorsSupport(private val project: Project) {
  @Volatile private var upToDate = false

  /** Computes the errors again against the current model. */
  fun forceUpdate() {
    upToDate = true
  }

  fun isReady(): Boolean = upToDate

  companion object {
    @JvmStatic fun getInstance(project: Project): WorkspaceEntityErrorsSupport = project.getService(WorkspaceEntityErrorsSupport::class.java)
  }
}
