// Stand-in for the C/C++ engine's OCFileScopeProvider: whether a file is a source of the project or outside it.
package com.jetbrains.cidr.lang.daemon

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.lang.workspace.OCWorkspace

interface OCFileScopeProvider {
  fun getProjectSourceLocationKind(project: Project, file: VirtualFile): ProjectSourceLocationKind

  suspend fun waitGetProjectSourceLocationKind(project: Project, file: VirtualFile): ProjectSourceLocationKind

  companion object {
    private val EP_NAME = ExtensionPointName.create<OCFileScopeProvider>("cidr.lang.fileScopeProvider")

    /** The first registered provider's definite answer, without waiting; else UNKNOWN. */
    fun getProjectSourceLocationKind(project: Project, file: VirtualFile): ProjectSourceLocationKind =
      EP_NAME.extensionList.map { it.getProjectSourceLocationKind(project, file) }.firstOrNull { it != ProjectSourceLocationKind.UNKNOWN }
      ?: ProjectSourceLocationKind.UNKNOWN

    /** The first registered provider's definite answer; else in the project when a resolve configuration compiles the file. */
    suspend fun waitGetProjectSourceLocationKind(project: Project, file: VirtualFile): ProjectSourceLocationKind {
      for (provider in EP_NAME.extensionList) {
        val kind = provider.waitGetProjectSourceLocationKind(project, file)
        if (kind != ProjectSourceLocationKind.UNKNOWN) return kind
      }
      val compiled = OCWorkspace.getInstance(project).configurations.any { it.hasSourceFile(file) }
      return if (compiled) ProjectSourceLocationKind.PROJECT_OR_LIBRARY_SOURCE else ProjectSourceLocationKind.OUT_OF_PROJECT_OR_LIBRARY_SOURCE
    }
  }
}
