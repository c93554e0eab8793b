/*
 * Opens a project from a compilation database. The shared helper, configured with the single name
 * compile_commands.json and a key for the open spec, finds the database inside the chosen file or
 * directory. When the helper returns an existing project for that directory, it is returned
 * unchanged. Otherwise a new project is opened with an OpenProjectSpec holding the database's
 * java.io.File, its creation is logged, and the database's parent directory is linked through
 * CompDBUtil.
 */
package com.jetbrains.cidr.cpp.compdb.wizard

import com.intellij.icons.AllIcons
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.CidrProjectOpenProcessor
import com.jetbrains.cidr.ProjectOpenFileHelper
import com.jetbrains.cidr.cpp.compdb.CompDBBundle
import com.jetbrains.cidr.cpp.compdb.CompDBLog
import com.jetbrains.cidr.cpp.compdb.CompDBUtil
import com.jetbrains.cidr.cpp.compdb.ID
import com.jetbrains.cidr.external.system.fus.CidrExternalUsageUtil

import javax.swing.Icon

class CompDBProjectOpenProcessor : CidrProjectOpenProcessor(helper) {
  companion object {

    private val DATA_KEY = Key.create<OpenProjectSpec>("COMP_DB_TO_OPEN_KEY")

    val helper = ProjectOpenFileHelper(
      listOf("compile_commands.json"),
      DATA_KEY
    )
  }

  override fun getName(): String = CompDBBundle.message("external.system.name")

  /**
   * Returns false when no supported sub-file is found; otherwise the base class decides using the
   * found file.
   */
  override fun canOpenProject(file: VirtualFile): Boolean = helper.findSupportedSubFile(file)?.let {
    super.canOpenProject(it)
  } ?: false

  override fun doOpenProject(virtualFile: VirtualFile, projectToClose: Project?, forceOpenInNewFrame: Boolean): Project? {
    val database = helper.findSupportedSubFile(virtualFile) ?: return null
    CompDBLog.LOG.assertTrue(!database.isDirectory)

    // An existing project ends the flow here, so nothing is logged or linked again.
    helper.openExistingProjectInDirectory(database, projectToClose, forceOpenInNewFrame)?.let { return it }

    val spec = OpenProjectSpec(VfsUtilCore.virtualToIoFile(database))
    val project: Project = helper.openProject(database, projectToClose, forceOpenInNewFrame, spec) ?: return null
    CidrExternalUsageUtil.logProjectCreated(ID, project)

    val externalProjectPath = database.parent

    // The !! throws if the database file has no parent directory.
    CompDBUtil.linkCompDBProject(project, externalProjectPath!!)

    return project
  }

  override fun getIcon(): Icon? = AllIcons.Nodes.Project
}
