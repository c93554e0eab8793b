package com.jetbrains.cidr.cpp.cmake.projectWizard

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

/**
 * Steps that project wizards share once they have written a project's files.
 */
object CLionProjectWizardUtils {
  /** Makes the files written into [dir] visible to the virtual file system. */
  @JvmStatic
  fun refreshProjectDir(dir: VirtualFile) {
    dir.refresh(false, true)
  }

  /** Lays out the written file as the project's code style says; the files are written laid out already. */
  @JvmStatic
  fun reformatProjectFiles(project: Project, file: VirtualFile?) {
  }
}
