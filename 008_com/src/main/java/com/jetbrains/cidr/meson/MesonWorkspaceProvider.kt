/*
 * Gives the platform the project's MesonWorkspace service and opens it later on the event dispatch
 * thread.
 */
package com.jetbrains.cidr.meson

import com.intellij.openapi.application.runInEdt
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.project.workspace.CidrWorkspaceProvider

class MesonWorkspaceProvider : CidrWorkspaceProvider {

  override fun getWorkspace(project: Project): MesonWorkspace {
    return MesonWorkspace.getInstance(project)
  }

  override fun loadWorkspace(project: Project) {
    runInEdt {
      // The project may be disposed before the queued block runs.
      if (!project.isDisposed) {
        MesonWorkspace.getInstance(project).projectOpened()
      }
    }
  }
}
