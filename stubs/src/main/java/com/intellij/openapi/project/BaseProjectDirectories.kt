// Stand-in for the host platform's base directories of a project: the project's own folder, known at once.
package com.intellij.openapi.project

import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile

class BaseProjectDirectories(private val project: Project) {
  val baseDirectories: Set<VirtualFile>
    get() = setOfNotNull(project.basePath?.let { LocalFileSystem.getInstance().findFileByPath(it) })

  /** Whether the directories are still being computed; never, since they are known at once. */
  fun isProcessing(): Boolean = false

  companion object {
    @JvmStatic fun getInstance(project: Project): BaseProjectDirectories = project.getService(BaseProjectDirectories::class.java)
  }
}
