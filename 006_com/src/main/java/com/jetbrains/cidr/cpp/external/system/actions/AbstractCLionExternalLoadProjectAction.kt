/*
 * Serves as a base for actions that link the directory of a selected file as an external project.
 * Subclasses supply the system id, which files qualify, and how linking is done. update and
 * actionPerformed share one check, getProjectDirToLoad, which returns the selected file's parent
 * directory or null. As a result the action is shown only when the same check would also let it
 * run. update is called on a background thread.
 */
package com.jetbrains.cidr.cpp.external.system.actions

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.externalSystem.model.ProjectSystemId
import com.intellij.openapi.externalSystem.util.ExternalSystemApiUtil
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.lang.workspace.OCWorkspace
import com.jetbrains.cidr.project.workspace.CidrWorkspace

abstract class AbstractCLionExternalLoadProjectAction : DumbAwareAction() {
  override fun update(e: AnActionEvent) {
    val project = getEventProject(e)
    e.getPresentation().setEnabledAndVisible(project != null && getProjectDirToLoad(e) != null)
  }

  override fun getActionUpdateThread(): ActionUpdateThread {
    return ActionUpdateThread.BGT
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = getEventProject(e) ?: return
    val projectDirToLoad = getProjectDirToLoad(e) ?: return

    performLink(project, projectDirToLoad)
  }

  abstract val systemId: ProjectSystemId

  abstract fun performLink(project: Project, projectPath: VirtualFile)

  abstract fun canLinkFile(file: VirtualFile): Boolean

  /**
   * Returns null when there is no project or file, when the project cannot take a new workspace,
   * when the subclass rejects the file, or when the file's directory is already the linked one.
   */
  private fun getProjectDirToLoad(e: AnActionEvent): VirtualFile? {
    val project = getEventProject(e) ?: return null
    val file = e.getData(CommonDataKeys.VIRTUAL_FILE) ?: return null
    if (!canLoadWorkspace(project)) return null
    if (!canLinkFile(file)) return null
    if (!canLoadWorkspaceFromFile(project, file)) return null
    return file.getParent()
  }

  /**
   * True when this system has exactly one linked project, which can be relinked. It is also true
   * when no external system has any linked project and no workspace or configuration is loaded. A
   * null or disposed project gives false.
   */
  private fun canLoadWorkspace(project: Project?): Boolean {
    if (project == null || project.isDisposed) return false
    if (ExternalSystemApiUtil.getSettings(project, systemId).linkedProjectsSettings.size == 1) return true
    if (ExternalSystemApiUtil.getAllManagers()
        .map { it.settingsProvider.`fun`(project) }
        .flatMap { it.getLinkedProjectsSettings() }
        .isEmpty() &&
        CidrWorkspace.getInitializedWorkspaces(project).isEmpty() &&
        OCWorkspace.getInstance(project).getConfigurations().isEmpty()) {
      return true
    }
    return false
  }

  private fun canLoadWorkspaceFromFile(project: Project,
                                       file: VirtualFile): Boolean {
    val currentLinkedProjectsSettings = ExternalSystemApiUtil.getSettings(project, systemId).linkedProjectsSettings
    // Example: with one linked project at /src, a file /src/x gives false because /src is already
    // linked. With zero or several linked projects the result is true.
    if (currentLinkedProjectsSettings.size == 1) {
      val projectSettings = currentLinkedProjectsSettings.first()
      val externalProjectPath = projectSettings.externalProjectPath
      if (externalProjectPath == file.getParent()?.path) return false
    }
    return true
  }
}
