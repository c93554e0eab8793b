/*
 * Links meson.build edits to Meson auto-import: a changed path is mapped to the linked project
 * root that contains it, and a project root is mapped back to its meson.build file to watch.
 */
package com.jetbrains.cidr.meson.project

import com.intellij.openapi.externalSystem.ExternalSystemAutoImportAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtil
import com.intellij.util.containers.ContainerUtil
import com.jetbrains.cidr.meson.MesonUtil
import java.io.File

/**
 * Maps changes of meson.build files to the linked Meson project they affect.
 */
class MesonAutoImportAware : ExternalSystemAutoImportAware {
  override fun getAffectedExternalProjectPath(changedFileOrDirPath: String, project: Project): String? {
    val file = File(changedFileOrDirPath)
    // Only a regular file named exactly meson.build matters; directories and any other file give
    // null.
    if (file.name != "meson.build" || file.isDirectory) {
      return null
    }

    val externalProjectsPaths: List<String> = MesonUtil.linkedProjectSettings(project).mapNotNull { it.externalProjectPath }
    if (externalProjectsPaths.isEmpty()) {
      return null
    }

    // The first linked root in list order that contains the file wins, e.g. roots /a and /a/b with
    // /a/b/meson.build return /a.
    return externalProjectsPaths.find { FileUtil.isAncestor(File(it), file, false) }
  }

  override fun getAffectedExternalProjectFiles(projectPath: String?, project: Project): List<File> {
    val file = File(projectPath, "meson.build")
    return if (file.exists() && !file.isDirectory) listOf(file) else ContainerUtil.emptyList()
  }
}
