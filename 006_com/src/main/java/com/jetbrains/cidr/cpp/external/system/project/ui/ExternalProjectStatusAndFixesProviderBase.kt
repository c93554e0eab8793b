/*
 * Decides, for a project not yet tied to any build setup, whether to show a "not configured"
 * warning and which load actions to offer. computeWidgetStatus warns only when the current file is
 * a build file in an unlinked project and is neither external nor a single file.
 * computeProjectNotification reuses that result. collectFixes applies the same filters, then
 * offers to load the open build file or to pick one under the guessed project directory.
 * Subclasses decide what counts as a build file and build both actions.
 */
package com.jetbrains.cidr.cpp.external.system.project.ui

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.application.readAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectUtil
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.CidrWorkspaceBundle
import com.jetbrains.cidr.project.ui.convertStatus
import com.jetbrains.cidr.project.ui.isExternalFileOrSingleFile
import com.jetbrains.cidr.project.ui.notifications.EditorNotificationWarningProvider
import com.jetbrains.cidr.project.ui.notifications.ProjectNotification
import com.jetbrains.cidr.project.ui.popup.ProjectFixesProvider
import com.jetbrains.cidr.project.ui.widget.DefaultWidgetStatus
import com.jetbrains.cidr.project.ui.widget.Scope
import com.jetbrains.cidr.project.ui.widget.Status
import com.jetbrains.cidr.project.ui.widget.WidgetStatus
import com.jetbrains.cidr.project.ui.widget.WidgetStatusProvider

abstract class ExternalProjectStatusAndFixesProviderBase : EditorNotificationWarningProvider, ProjectFixesProvider, WidgetStatusProvider {

  abstract fun isBuildFile(file: VirtualFile): Boolean

  abstract fun createLoadAction(project: Project, buildFile: VirtualFile): AnAction

  abstract fun createSelectAndLoadAction(project: Project, rootDirectory: VirtualFile): AnAction

  override suspend fun computeWidgetStatus(project: Project, currentFile: VirtualFile?): WidgetStatus? {
    // With no current file there is nothing to judge, so no status is shown.
    if (currentFile == null) return null

    // External files and single files are checked inside a read action, and they never get the
    // warning.
    if (readAction { isExternalFileOrSingleFile(project, currentFile) }) {
      return null
    }

    // Once any workspace, configuration or external-system project is linked, the project counts
    // as configured and the warning is dropped.
    if (isLinkedProject(project)) {
      return null
    }

    // Only an open build file triggers the project-scoped warning; any other file yields null.
    return if (isBuildFile(currentFile)) {
      DefaultWidgetStatus(
        Status.Warning,
        Scope.Project,
        CidrWorkspaceBundle.message("project.status.widget.not.configured"),
        "project.is.not.configured"
      )
    }
    else null
  }

  override suspend fun computeProjectNotification(project: Project, file: VirtualFile): ProjectNotification? {
    // The notification is derived from the widget status, so both appear under the same
    // conditions.
    return computeWidgetStatus(project, file).convertStatus()
  }

  override suspend fun collectFixes(project: Project, file: VirtualFile?, context: DataContext): List<AnAction> {
    if (file != null) {
      // A null file skips this filter and still reaches the directory fallback below.
      if (readAction { isExternalFileOrSingleFile(project, file) }) return emptyList()
    }
    if (isLinkedProject(project)) return emptyList()

    if (file != null) {
      // An open build file gets one direct load action for that exact file.
      if (isBuildFile(file))
        return listOf(createLoadAction(project, file))
    }

    // Without an open build file, fall back to the project directory; if none can be guessed,
    // there are no fixes.
    val rootDirectory = ProjectUtil.guessProjectDir(project) ?: return emptyList()
    // Only the directory's immediate children are checked, so a build file in a subdirectory does
    // not count; isValid is checked before reading children.
    val canBeExternalProject = readAction { rootDirectory.isValid && rootDirectory.children.any { isBuildFile(it) } }
    if (!canBeExternalProject) return emptyList()

    return listOf(createSelectAndLoadAction(project, rootDirectory))
  }
}
