/*
 * Helpers that locate and manage compilation-database projects linked to an IDE project. Every
 * lookup starts from the linked project settings in CompDBSettings, and database file paths and
 * dirty marks are derived from them. Linking and relinking must run on the event dispatch thread,
 * using this system's ID and the project's CompDBWorkspace.
 */
package com.jetbrains.cidr.cpp.compdb

import com.intellij.openapi.externalSystem.service.project.manage.ExternalProjectsManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.jetbrains.cidr.cpp.compdb.settings.CompDBProjectSettings
import com.jetbrains.cidr.cpp.compdb.settings.CompDBSettings
import com.jetbrains.cidr.cpp.external.system.changeLinkedExternalProjectPath
import com.jetbrains.cidr.cpp.external.system.linkExternalProject
import java.io.File

object CompDBUtil {
  /**
   * Null and directories yield false, and the name match ignores case, so Compile_Commands.JSON
   * qualifies.
   */
  fun isCompDBFile(file: VirtualFile?): Boolean =
      file != null && !file.isDirectory && StringUtil.equalsIgnoreCase(file.name, COMP_DB_FILE)

  fun isCompDBProject(project: Project): Boolean = linkedProjectSettings(project).isNotEmpty()

  /**
   * Each linked entry is cast, so an entry of another settings type throws ClassCastException.
   */
  fun linkedProjectSettings(project: Project): Collection<CompDBProjectSettings> =
      CompDBSettings.getInstance(project).linkedProjectsSettings.map { it as CompDBProjectSettings }

  /**
   * For linked paths /a and /b where only /b holds the database, returns just
   * /b/compile_commands.json. The VFS is not refreshed, so a file not yet known there is skipped.
   */
  private fun findDatabaseFiles(project: Project): List<VirtualFile> =
      linkedProjectSettings(project).mapNotNull { it.externalProjectPath }
          .mapNotNull { VfsUtil.findFileByIoFile(File(it, COMP_DB_FILE), false) }

  fun findDatabaseFile(project: Project): VirtualFile? = findDatabaseFiles(project).firstOrNull()

  fun markProjectDirty(project: Project, projectPath: String) {
    ExternalProjectsManager.getInstance(project).externalProjectsWatcher.markDirty(projectPath)
  }

  fun markAllCompDBProjectsDirty(project: Project) {
    linkedProjectSettings(project)
        .forEach { ExternalProjectsManager.getInstance(project).externalProjectsWatcher.markDirty(it.externalProjectPath) }
  }

  @RequiresEdt
  fun linkCompDBProject(project: Project, projectPath: VirtualFile) {
    val settings = CompDBProjectSettings.default()
    settings.externalProjectPath = projectPath.path
    linkExternalProject(project, ID, settings, CompDBWorkspace.getInstance(project))
  }

  @RequiresEdt
  fun changeLinkedProjectPath(project: Project, newProjectPath: VirtualFile) {
    changeLinkedExternalProjectPath(project, ID, newProjectPath, CompDBWorkspace.getInstance(project))
  }
}
