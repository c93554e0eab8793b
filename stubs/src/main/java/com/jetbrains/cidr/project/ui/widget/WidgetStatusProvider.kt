// Stand-in for the project-model engine's WidgetStatusProvider: a registered part that tells the project status.
package com.jetbrains.cidr.project.ui.widget

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

interface WidgetStatusProvider {
  suspend fun computeWidgetStatus(project: Project, currentFile: VirtualFile?): WidgetStatus?
}
