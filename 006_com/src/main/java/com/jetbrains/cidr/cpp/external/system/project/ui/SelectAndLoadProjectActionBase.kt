/*
 * Action that lets the user pick a build file, starting at the project root, and then links the
 * project from that file's directory. Its text is set once at construction. Subclasses define what
 * a build file is and how linking is done.
 */
package com.jetbrains.cidr.cpp.external.system.project.ui

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.fileChooser.FileChooser
import com.intellij.openapi.fileChooser.FileChooserDescriptor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsActions
import com.intellij.openapi.vfs.VirtualFile

abstract class SelectAndLoadProjectActionBase(
  private val project: Project,
  private val rootDirectory: VirtualFile,
  @NlsActions.ActionText text: String
) : AnAction() {
  init {
    templatePresentation.setText(text, false)
  }

  abstract fun isBuildFile(file: VirtualFile): Boolean
  abstract fun linkProject(project: Project, rootDirectory: VirtualFile)

  override fun actionPerformed(e: AnActionEvent) {
    // Only files can be chosen, not folders or jars, and isFileSelectable further limits the
    // choice to build files.
    val descriptor = object : FileChooserDescriptor(true, false, false, false, false, false) {
      override fun isFileSelectable(file: VirtualFile?): Boolean {
        return file != null && isBuildFile(file)
      }
    }
    FileChooser.chooseFile(descriptor, project, rootDirectory) { selectedFile ->
      val file = if (selectedFile.isDirectory) selectedFile else selectedFile.parent
      linkProject(project, file!!)
    }
  }
}
