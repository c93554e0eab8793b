// Stand-in for the host's project model statuses: the ids whose status changed; the stand-in tracks no statuses.
package com.jetbrains.rider.projectView

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project

@Service(Service.Level.PROJECT)
class ProjectModelStatuses(private val project: Project) {
  /** The ids of the entities whose status changed since the last update, to refresh in the view. */
  fun afterProjectModelUpdate(): List<Int> = emptyList()

  companion object {
    @JvmStatic fun getInstance(project: Project): ProjectModelStatuses = project.getService(ProjectModelStatuses::class.java)
  }
}
