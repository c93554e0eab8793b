// Stand-in for the project-model engine's ProjectFixesProvider: a registered part that offers actions to fix the project.
package com.jetbrains.cidr.project.ui.popup

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

interface ProjectFixesProvider {
  suspend fun collectFixes(project: Project, file: VirtualFile?, context: DataContext): List<AnAction>
}
