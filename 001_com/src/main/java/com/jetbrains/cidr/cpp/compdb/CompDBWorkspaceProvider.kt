/*
 * Hands the platform this project's CompDB workspace service and, on load, opens it on the EDT,
 * skipping the call if the project was disposed before the queued task ran.
 */
package com.jetbrains.cidr.cpp.compdb

import com.intellij.openapi.application.runInEdt
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.project.workspace.CidrWorkspaceProvider

class CompDBWorkspaceProvider : CidrWorkspaceProvider {
  override fun getWorkspace(project: Project): CompDBWorkspace {
    return CompDBWorkspace.getInstance(project)
  }

  override fun loadWorkspace(project: Project) {
    runInEdt {
      if (!project.isDisposed) {
        CompDBWorkspace.getInstance(project).projectOpened()
      }
    }
  }
}
