/*
 * Supplies the project-status panel with fixes for compilation-database projects: a file counts as
 * a build file when CompDBUtil.isCompDBFile accepts it, and both offered actions end in
 * CompDBUtil.linkCompDBProject. The load action links the directory that holds an already known
 * database file, while the select-and-load action links whatever root directory the base class
 * passes to linkProject. Each action is wrapped by asProjectFixAction with its own identifier
 * string.
 */
package com.jetbrains.cidr.cpp.compdb.ui.projectStatus

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.cpp.compdb.CompDBBundle
import com.jetbrains.cidr.cpp.compdb.CompDBUtil
import com.jetbrains.cidr.cpp.external.system.project.ui.ExternalProjectStatusAndFixesProviderBase
import com.jetbrains.cidr.cpp.external.system.project.ui.SelectAndLoadProjectActionBase
import com.jetbrains.cidr.project.ui.popup.asProjectFixAction

class CompDBProjectStatusAndFixesProvider : ExternalProjectStatusAndFixesProviderBase() {
  override fun isBuildFile(file: VirtualFile) =
    CompDBUtil.isCompDBFile(file)

  override fun createLoadAction(project: Project, buildFile: VirtualFile): AnAction =
    LoadCompDBAction(project, buildFile).asProjectFixAction(
      "comp.db.load.project"
    )

  private class LoadCompDBAction(private val project: Project, private val compdbFile: VirtualFile) :
    AnAction(CompDBBundle.message("action.CompDB.LoadMakefileProject.text")) {
    override fun actionPerformed(e: AnActionEvent) {
      // Links the directory that holds the database file, not the file itself.
      CompDBUtil.linkCompDBProject(project, compdbFile.parent)
    }
  }

  override fun createSelectAndLoadAction(project: Project, rootDirectory: VirtualFile): AnAction =
    SelectAndLoadCompDBAction(project, rootDirectory).asProjectFixAction(
      "comp.db.select.and.load.project"
    )

  private class SelectAndLoadCompDBAction(project: Project, rootDirectory: VirtualFile) :
    SelectAndLoadProjectActionBase(project, rootDirectory, CompDBBundle.message("project.status.action.select")) {
    // Uses the same CompDBUtil check as the outer provider's isBuildFile.
    override fun isBuildFile(file: VirtualFile) =
      CompDBUtil.isCompDBFile(file)

    override fun linkProject(project: Project, rootDirectory: VirtualFile) {
      CompDBUtil.linkCompDBProject(project, rootDirectory)
    }
  }
}
