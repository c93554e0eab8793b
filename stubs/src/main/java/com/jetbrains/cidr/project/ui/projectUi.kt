// Stand-in for the project-model engine's project status helpers.
@file:JvmName("ProjectUiKt")
package com.jetbrains.cidr.project.ui

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.project.ui.notifications.ProjectNotification
import com.jetbrains.cidr.project.ui.widget.WidgetStatus

/** The banner for a widget status; none for no status. */
fun WidgetStatus?.convertStatus(): ProjectNotification? = this?.let { ProjectNotification(it.status, it.text, it.id) }

/** True for a file outside the project's folder, which no project model of the project covers. */
fun isExternalFileOrSingleFile(project: Project, file: VirtualFile): Boolean {
  val base = project.basePath ?: return true
  return !(file.path == base || file.path.startsWith("$base/"))
}

/** True for a file inside the project's folder. */
fun VirtualFile.isProjectAwareFile(project: Project): Boolean = !isExternalFileOrSingleFile(project, this)

/** The same, for callers that pass the file. */
@JvmName("isProjectAwareFileOf")
fun isProjectAwareFile(file: VirtualFile, project: Project): Boolean = file.isProjectAwareFile(project)
