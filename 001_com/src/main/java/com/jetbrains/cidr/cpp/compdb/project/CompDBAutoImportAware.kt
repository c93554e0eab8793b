/*
 * Tells the external-system auto-import which linked project a changed compile_commands.json
 * belongs to, and which file to watch for a given project path. The first method maps a changed
 * path to the first linked project root that contains it. The second returns the
 * compile_commands.json at the project root, but only when it exists and is not a directory.
 */
package com.jetbrains.cidr.cpp.compdb.project

import com.intellij.openapi.externalSystem.ExternalSystemAutoImportAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtil
import com.intellij.util.containers.ContainerUtil
import com.jetbrains.cidr.cpp.compdb.CompDBUtil
import java.io.File

class CompDBAutoImportAware : ExternalSystemAutoImportAware {
  override fun getAffectedExternalProjectPath(changedFileOrDirPath: String, project: Project): String? {
    val changedFile = File(changedFileOrDirPath)
    // Any other name, or a directory with that name, returns null, so the change triggers no
    // reimport.
    if (changedFile.name != "compile_commands.json" || changedFile.isDirectory) return null
    val linkedProjectsPaths = CompDBUtil.linkedProjectSettings(project).mapNotNull { it.externalProjectPath }
    if (linkedProjectsPaths.isEmpty()) return null
    // For example, a change at /p/build/compile_commands.json matches the linked root /p; if both
    // /p and /p/build are linked, whichever is listed first wins.
    return linkedProjectsPaths.firstOrNull { linkedProjectPath ->
      FileUtil.isAncestor(File(linkedProjectPath), changedFile, false)
    }
  }

  override fun getAffectedExternalProjectFiles(projectPath: String?, project: Project): List<File> {
    // A null projectPath makes this the bare relative name, resolved against the process working
    // directory.
    val compDBFile = File(projectPath, "compile_commands.json")
    if (!compDBFile.exists() || compDBFile.isDirectory) return ContainerUtil.emptyList()
    return listOf(compDBFile)
  }
}
