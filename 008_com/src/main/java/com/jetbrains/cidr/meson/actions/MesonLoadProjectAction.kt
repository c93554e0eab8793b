/*
 * Loads a Meson project from a chosen file. Only files that MesonUtil.isMesonFile accepts can be
 * linked.
 */
package com.jetbrains.cidr.meson.actions

import com.intellij.openapi.externalSystem.model.ProjectSystemId
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.cpp.external.system.actions.AbstractCLionExternalLoadProjectAction
import com.jetbrains.cidr.meson.MesonUtil
import com.jetbrains.cidr.meson.ID

class MesonLoadProjectAction : AbstractCLionExternalLoadProjectAction() {

  override val systemId: ProjectSystemId = ID

  override fun performLink(project: Project, projectPath: VirtualFile) {
    // With exactly one linked project, its path moves to the new file. With none or several, a new
    // project is linked instead.
    if (MesonUtil.linkedProjectSettings(project).size == 1) {
      MesonUtil.changeLinkedProjectPath(project, projectPath)
    } else {
      MesonUtil.linkMesonProject(project, projectPath)
    }
  }

  override fun canLinkFile(file: VirtualFile): Boolean {
    return MesonUtil.isMesonFile(file)
  }
}
