// Stand-in for the C/C++ engine's OCFileWideHighlighter: only where a file lies relative to the project's sources.
package com.jetbrains.cidr.lang.daemon

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

object OCFileWideHighlighter {
  /** What the registered file-scope providers say about [file] without waiting. */
  @JvmStatic
  fun getSourceFileKind(project: Project, file: VirtualFile): ProjectSourceLocationKind = OCFileScopeProvider.getProjectSourceLocationKind(project, file)

  /** What is known at once, with no project lookup: the stand-in keeps no cache, so nothing is. */
  @JvmStatic
  fun getSourceFileKindFast(file: VirtualFile): ProjectSourceLocationKind = ProjectSourceLocationKind.UNKNOWN
}
