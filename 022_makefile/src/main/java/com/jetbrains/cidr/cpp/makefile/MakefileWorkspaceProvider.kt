/*
 * Supplies the project's Makefile workspace service and loads it on the event dispatch thread.
 * Unless the project has been disposed by then, the workspace is opened, and the Make tool window
 * stripe button is refreshed once Makefile initialization completes.
 */
package com.jetbrains.cidr.cpp.makefile

import com.intellij.openapi.application.runInEdt
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.makefile.project.MakefileWorkspaceInitializationUtil
import com.jetbrains.cidr.project.workspace.CidrWorkspaceProvider
import com.jetbrains.lang.makefile.toolWindow.MakeToolWindowFactory

class MakefileWorkspaceProvider : CidrWorkspaceProvider {

  override fun getWorkspace(project: Project): MakefileWorkspace {
    return MakefileWorkspace.getInstance(project)
  }

  override fun loadWorkspace(project: Project) {
    runInEdt {
      if (!project.isDisposed) {
        MakefileWorkspace.getInstance(project).projectOpened()
        MakefileWorkspaceInitializationUtil.runAfterMakefileInitialized(project) {
          MakeToolWindowFactory.updateStripeButton(project)
        }
      }
    }
  }
}
