/*
 * Supplies the Meson-specific parts of the external-project status panel: how to recognise a Meson
 * build file and which fix actions to offer. Both fix actions end in MesonUtil.linkMesonProject,
 * which always receives a directory. The plain load action derives that directory from a detected
 * build file. The select-and-load action relies on its base class and links the directory passed
 * to linkProject.
 */
package com.jetbrains.cidr.meson.ui.projectStatus

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.cpp.external.system.project.ui.ExternalProjectStatusAndFixesProviderBase
import com.jetbrains.cidr.cpp.external.system.project.ui.SelectAndLoadProjectActionBase
import com.jetbrains.cidr.meson.MesonUtil
import com.jetbrains.cidr.meson.bundle.MesonBundle
import com.jetbrains.cidr.project.ui.popup.asProjectFixAction

class MesonProjectStatusAndFixesProvider : ExternalProjectStatusAndFixesProviderBase() {
  override fun isBuildFile(file: VirtualFile): Boolean {
    return MesonUtil.isMesonFile(file)
  }

  override fun createLoadAction(project: Project, buildFile: VirtualFile): AnAction {
    // The string id given to asProjectFixAction tells this action apart from the select-and-load
    // one.
    return LoadMesonAction(project, buildFile).asProjectFixAction("meson.load.project")
  }

  override fun createSelectAndLoadAction(project: Project, rootDirectory: VirtualFile): AnAction {
    return SelectAndLoadMesonAction(project, rootDirectory).asProjectFixAction("meson.select.and.load.project")
  }

  private class LoadMesonAction(private val project: Project,
                                private val mesonFile: VirtualFile) : AnAction(MesonBundle.message("action.Meson.LoadMesonProject.text")) {
    override fun actionPerformed(e: AnActionEvent) {
      // The project is linked by the build file's parent directory, not by the file itself.
      MesonUtil.linkMesonProject(project, mesonFile.parent)
    }
  }

  private class SelectAndLoadMesonAction(project: Project,
                                         rootDirectory: VirtualFile) : SelectAndLoadProjectActionBase(project, rootDirectory, MesonBundle.message("project.status.action.select")) {
    /**
     * Repeats the outer provider's check, so detection and selection agree on what counts as a
     * Meson file.
     */
    override fun isBuildFile(file: VirtualFile): Boolean {
      return MesonUtil.isMesonFile(file)
    }

    override fun linkProject(project: Project, rootDirectory: VirtualFile) {
      MesonUtil.linkMesonProject(project, rootDirectory)
    }
  }
}
