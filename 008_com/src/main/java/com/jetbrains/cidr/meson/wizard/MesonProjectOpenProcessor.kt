/*
 * Opens a meson.build file, or a directory holding one, as a project. Both canOpenProject and
 * doOpenProject first resolve their input through the shared helper to a supported sub-file. If no
 * such file exists, they refuse. doOpenProject reuses a project that is already open in that
 * directory. Otherwise it opens a new one with an OpenProjectSpec, records the creation, and links
 * the build file's parent directory.
 */
package com.jetbrains.cidr.meson.wizard

import com.intellij.icons.AllIcons
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.CidrProjectOpenProcessor
import com.jetbrains.cidr.ProjectOpenFileHelper
import com.jetbrains.cidr.external.system.fus.CidrExternalUsageUtil
import com.jetbrains.cidr.meson.ID
import com.jetbrains.cidr.meson.MesonLog
import com.jetbrains.cidr.meson.MesonUtil
import com.jetbrains.cidr.meson.bundle.MesonBundle
import javax.swing.Icon

class MesonProjectOpenProcessor : CidrProjectOpenProcessor(helper) {
  override fun getName(): String {
    return MesonBundle.message("meson")
  }

  override fun canOpenProject(file: VirtualFile): Boolean {
    val mesonFile = helper.findSupportedSubFile(file) ?: return false
    return super.canOpenProject(mesonFile)
  }

  override fun doOpenProject(virtualFile: VirtualFile, projectToClose: Project?, forceOpenInNewFrame: Boolean): Project? {
    val mesonFile = helper.findSupportedSubFile(virtualFile) ?: return null
    // The parent of this file is used as the project directory below, so it must be a file.
    MesonLog.LOG.assertTrue(!mesonFile.isDirectory)
    val existingProject = helper.openExistingProjectInDirectory(mesonFile, projectToClose, forceOpenInNewFrame)
    // A reused project returns here, so it is not logged or linked again.
    if (existingProject != null) return existingProject

    val projectSpec = OpenProjectSpec(VfsUtilCore.virtualToIoFile(mesonFile))
    val project = helper.openProject(mesonFile, projectToClose, forceOpenInNewFrame, projectSpec) ?: return null
    CidrExternalUsageUtil.logProjectCreated(ID, project)
    val mesonProjectPath = mesonFile.parent
    MesonUtil.linkMesonProject(project, mesonProjectPath)

    return project
  }

  override fun getIcon(): Icon? {
    return AllIcons.Nodes.Project
  }

  companion object {
    /**
     * The helper receives this key along with the recognised file name.
     */
    private val DATA_KEY = Key.create<OpenProjectSpec>("MESON_TO_OPEN_KEY")
    val helper = ProjectOpenFileHelper(listOf("meson.build"), DATA_KEY)
  }
}
