/*
 * Helpers for finding and managing the Meson projects linked to an IDE project. Most of them build
 * on linkedProjectSettings, which reads MesonSettings, and lookup, dirty-marking and detection
 * follow from it. Name checks ignore case and reject null and directories. Linking and relinking
 * run on the EDT through external-system helpers that take ID and MesonWorkspace.
 */
package com.jetbrains.cidr.meson

import com.intellij.openapi.externalSystem.service.project.manage.ExternalProjectsManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.jetbrains.cidr.cpp.external.system.changeLinkedExternalProjectPath
import com.jetbrains.cidr.cpp.external.system.linkExternalProject
import com.jetbrains.cidr.meson.settings.MesonProjectSettings
import com.jetbrains.cidr.meson.settings.MesonSettings
import java.io.File

object MesonUtil {
  /**
   * Accepts both the current and the legacy options file name, so a project that has only
   * meson_options.txt is still recognised.
   */
  fun isMesonOptionsFile(file: VirtualFile?) = file != null && !file.isDirectory && (StringUtil.equalsIgnoreCase(file.name, MESON_OPTIONS_FILE) || StringUtil.equalsIgnoreCase(file.name, MESON_OPTIONS_FILE_LEGACY))

  fun isMesonFile(file: VirtualFile?) = file != null && !file.isDirectory && StringUtil.equalsIgnoreCase(file.name, MESON_FILE)

  fun isMesonProject(project: Project): Boolean {
    return linkedProjectSettings(project).isNotEmpty()
  }

  fun linkedProjectSettings(project: Project): Collection<MesonProjectSettings> {
    // The cast expects every linked entry to be a MesonProjectSettings; an entry of any other type
    // would throw ClassCastException.
    return MesonSettings.getInstance(project).linkedProjectsSettings.map { it as MesonProjectSettings }
  }

  /**
   * Compares the stored path by exact string equality and returns null if no entry matches.
   */
  fun linkedProjectSettings(project: Project, projectPath: String): MesonProjectSettings? {
    return linkedProjectSettings(project).find { it.externalProjectPath == projectPath }
  }

  /**
   * Drops projects whose path is null or whose root has no meson.build; the false flag looks the
   * file up without refreshing the VFS.
   */
  private fun findMesonFiles(project: Project): List<VirtualFile> {
    return linkedProjectSettings(project)
      .mapNotNull { it.externalProjectPath }
      .mapNotNull { VfsUtil.findFileByIoFile(File(it, MESON_FILE), false) }
  }

  /**
   * Returns the meson.build of the first linked project in settings order, or null when none
   * resolve.
   */
  fun findMesonFile(project: Project): VirtualFile? = findMesonFiles(project).firstOrNull()

  fun markProjectDirty(project: Project, projectPath: String) {
    ExternalProjectsManager.getInstance(project).getExternalProjectsWatcher().markDirty(projectPath)
  }

  fun markAllMesonProjectsDirty(project: Project) {
    linkedProjectSettings(project).forEach {
      ExternalProjectsManager.getInstance(project).getExternalProjectsWatcher().markDirty(it.externalProjectPath)
    }
  }

  @RequiresEdt
  fun linkMesonProject(project: Project, projectPath: VirtualFile) {
    val settings = MesonProjectSettings.default().also {
      it.externalProjectPath = projectPath.path
    }

    val workspace = MesonWorkspace.getInstance(project)
    linkExternalProject(project, ID, settings, workspace)
  }

  @RequiresEdt
  fun changeLinkedProjectPath(project: Project, newProjectPath: VirtualFile) {
    val workspace = MesonWorkspace.getInstance(project)
    changeLinkedExternalProjectPath(project, ID, newProjectPath, workspace);
  }
}
