package com.jetbrains.rider.projectView.workspace.impl

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project

/** Refreshes the files of project-model nodes; nothing here starts such a refresh, so it is always ready. */
@Service(Service.Level.PROJECT)
class WorkspaceVirtualFileRefresher(private val project: Project) {
  fun isReady(): Boolean = true

  companion object {
    @JvmStatic fun getInstance(project: Project): WorkspaceVirtualFileRefresher = project.getService(WorkspaceVirtualFileRefresher::class.java)
  }
}
