/*
 * Treats Makefiles and Makefile prototypes as build files and builds the project-fix actions that
 * link a Makefile project. The load action links the directory that holds the given build file.
 * The select-and-load action supplies the same build-file test to its base class and a linkProject
 * that links whatever root directory it is handed. Each action is wrapped by asProjectFixAction
 * under its own id.
 */
package com.jetbrains.cidr.cpp.makefile.ui

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.cpp.external.system.project.ui.ExternalProjectStatusAndFixesProviderBase
import com.jetbrains.cidr.cpp.external.system.project.ui.SelectAndLoadProjectActionBase
import com.jetbrains.cidr.cpp.makefile.MakefileBundle
import com.jetbrains.cidr.cpp.makefile.io.isMakefile
import com.jetbrains.cidr.cpp.makefile.io.isMakefilePrototype
import com.jetbrains.cidr.cpp.makefile.linkMakefileProject
import com.jetbrains.cidr.project.ui.popup.asProjectFixAction

class MakefileProjectStatusAndFixesProvider : ExternalProjectStatusAndFixesProviderBase() {
  override fun isBuildFile(file: VirtualFile): Boolean {
    return file.isMakefile() || file.isMakefilePrototype()
  }

  /**
   * The id given to asProjectFixAction differs per action: makefile.load.project here,
   * makefile.select.and.load.project below.
   */
  override fun createLoadAction(project: Project, buildFile: VirtualFile): AnAction {
    return LoadMakefileAction(project, buildFile).asProjectFixAction("makefile.load.project")
  }

  override fun createSelectAndLoadAction(project: Project, rootDirectory: VirtualFile): AnAction {
    return SelectAndLoadMakeAction(project, rootDirectory).asProjectFixAction("makefile.select.and.load.project")
  }

  private class LoadMakefileAction(private val project: Project, private val makefile: VirtualFile) : AnAction(MakefileBundle.message("action.Makefile.LoadMakefileProject.text")) {
    override fun actionPerformed(e: AnActionEvent) {
      // The project is linked by the folder that contains the makefile, not by the file itself.
      linkMakefileProject(project, makefile.parent)
    }
  }

  private class SelectAndLoadMakeAction(project: Project, rootDirectory: VirtualFile) :
    SelectAndLoadProjectActionBase(project, rootDirectory, MakefileBundle.message("action.Makefile.SelectAndLoadMakefileProject.text")) {

    /**
     * Same test as the provider's isBuildFile, so plain Makefiles and prototypes both count here
     * too.
     */
    override fun isBuildFile(file: VirtualFile): Boolean {
      return file.isMakefile() || file.isMakefilePrototype()
    }

    override fun linkProject(project: Project, rootDirectory: VirtualFile) {
      linkMakefileProject(project, rootDirectory)
    }
  }
}
