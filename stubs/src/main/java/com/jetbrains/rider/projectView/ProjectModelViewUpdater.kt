// Stand-in for the host's project view updater; the stand-in host shows no project view, so none is listening.
package com.jetbrains.rider.projectView

import com.intellij.openapi.project.Project
import com.jetbrains.rider.projectView.workspace.ProjectModelEntity

interface ProjectModelViewUpdater {
  fun updateAll()
  fun updateWithChildren(entity: ProjectModelEntity)

  companion object {
    private val updaters = java.util.concurrent.CopyOnWriteArrayList<ProjectModelViewUpdater>()

    fun fireUpdate(project: Project, action: (ProjectModelViewUpdater) -> Unit) {
      updaters.forEach(action)
    }
  }
}
