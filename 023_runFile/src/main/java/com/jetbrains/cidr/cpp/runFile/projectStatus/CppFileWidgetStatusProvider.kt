/*
 * Reports a "configured" status for a project-aware file when the workspace gives it exactly one
 * configuration and that configuration is among the "SINGLE_FILE" ones. In every other case it
 * returns null.
 */
package com.jetbrains.cidr.cpp.runfile.projectStatus

import com.intellij.openapi.application.readAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.CidrWorkspaceBundle
import com.jetbrains.cidr.lang.workspace.OCWorkspace
import com.jetbrains.cidr.project.ui.isProjectAwareFile
import com.jetbrains.cidr.project.ui.widget.DefaultWidgetStatus
import com.jetbrains.cidr.project.ui.widget.Scope
import com.jetbrains.cidr.project.ui.widget.Status
import com.jetbrains.cidr.project.ui.widget.WidgetStatus
import com.jetbrains.cidr.project.ui.widget.WidgetStatusProvider

class CppFileWidgetStatusProvider : WidgetStatusProvider {
  override suspend fun computeWidgetStatus(project: Project, currentFile: VirtualFile?): WidgetStatus? {
    if (currentFile == null) return null
    if (!readAction { isProjectAwareFile(currentFile, project) }) return null

    // Both lookups run outside readAction, unlike the project-aware check above them.
    val currentFileConfigurations = OCWorkspace.getInstance(project).getConfigurationsForFile(currentFile)
    val singleFileConfigurations =
      OCWorkspace.getInstance(project).getConfigurations("SINGLE_FILE")

    // Configured only when the file's sole configuration is a single-file one
    if (currentFileConfigurations.size == 1 && singleFileConfigurations.contains(currentFileConfigurations[0])) {
      // This is an OK status at project scope, with a bundle message and an ID string.
      return DefaultWidgetStatus(
        Status.OK,
        Scope.Project,
        CidrWorkspaceBundle.message("project.status.widget.configured"),
        "project.is.configured",
      )
    }

    // Null covers files with no configurations, with several (for example two), or with one that
    // is not single-file.
    return null
  }
}
