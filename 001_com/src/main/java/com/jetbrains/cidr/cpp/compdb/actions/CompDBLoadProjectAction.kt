/*
 * Load-project action for compilation databases that offers only files CompDBUtil.isCompDBFile
 * accepts, and links the chosen file to the project.
 */
package com.jetbrains.cidr.cpp.compdb.actions

import com.intellij.openapi.externalSystem.model.ProjectSystemId
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.cpp.compdb.CompDBUtil
import com.jetbrains.cidr.cpp.compdb.ID
import com.jetbrains.cidr.cpp.external.system.actions.AbstractCLionExternalLoadProjectAction

class CompDBLoadProjectAction : AbstractCLionExternalLoadProjectAction() {
  override val systemId: ProjectSystemId = ID

  override fun performLink(project: Project, projectPath: VirtualFile) {
    // With exactly one linked project its path is replaced instead of adding a second link; with
    // none or several, a new link is created.
    if (CompDBUtil.linkedProjectSettings(project).size == 1) {
      CompDBUtil.changeLinkedProjectPath(project, projectPath)
    }
    else {
      CompDBUtil.linkCompDBProject(project, projectPath)
    }
  }

  override fun canLinkFile(file: VirtualFile): Boolean {
    return CompDBUtil.isCompDBFile(file)
  }
}
