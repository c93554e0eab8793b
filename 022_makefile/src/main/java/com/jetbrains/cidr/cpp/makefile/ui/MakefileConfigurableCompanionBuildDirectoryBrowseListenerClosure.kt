package com.jetbrains.cidr.cpp.makefile.ui

import com.intellij.openapi.fileChooser.FileChooser
import com.intellij.openapi.fileChooser.FileChooserDescriptor
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.TextBrowseFolderListener
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.jetbrains.cidr.cpp.makefile.io.isAncestorOf
import com.jetbrains.cidr.cpp.makefile.io.isDirectory
import com.jetbrains.cidr.cpp.makefile.io.isSameFileAs
import com.jetbrains.cidr.cpp.makefile.io.toAbsoluteNormalizedPath
import com.jetbrains.cidr.cpp.makefile.io.toVirtualFile
import com.jetbrains.cidr.project.workspace.CidrWorkspace
import java.nio.file.Path

class MakefileConfigurableCompanionBuildDirectoryBrowseListenerClosure(
  private val fileChooserDescriptor: FileChooserDescriptor,
  private val textFieldWithBrowseButton: TextFieldWithBrowseButton,
  private val workspace: CidrWorkspace,
  private val browseDialogTitle: String,
  project: Project
) : TextBrowseFolderListener(fileChooserDescriptor, project) {
  /**
   * Opens the chooser at the typed directory, or at its nearest existing ancestor, so a
   * not-yet-created build directory still lands close by.
   */
  @RequiresEdt
  override fun getInitialFile(): VirtualFile? {
    // A blank field trims to "", which resolves to the project path itself; only a missing text
    // field falls back to ".". Backslashes become slashes so Windows-style input resolves the same
    // way.
    val buildDirectory = textFieldWithBrowseButton.textField?.text
      ?.trim()
      ?.replace('\\', '/')
      ?: "."
    // A relative entry such as "build/out" is resolved against the project path; an absolute entry
    // replaces it, because Path.resolve keeps absolute arguments.
    val absoluteBuildDirectory = workspace.projectPath.resolve(buildDirectory).toAbsoluteNormalizedPath()
    // Walk up to the nearest existing directory.
    return generateSequence(absoluteBuildDirectory) { current: Path ->
      current.parent
    }
      .firstOrNull { current ->
        current.isDirectory()
      }
      ?.toVirtualFile()
    ?: workspace.effectiveContentRoot
  }

  /**
   * Keeps paths inside the project relative, so the stored setting does not depend on where the
   * project lives.
   */
  @RequiresEdt
  override fun chosenFileToResultingText(chosenFile: VirtualFile): String {
    val buildDirectory = chosenFile.toNioPath().toAbsoluteNormalizedPath()
    val projectPath = workspace.projectPath.toAbsoluteNormalizedPath()
    return when {
      // The same-file check comes first; otherwise relativizing the project path against itself
      // would give an empty string instead of ".".
      projectPath.isSameFileAs(buildDirectory) -> {
        // When a user selects the project path, let's pass "." back to the text field.
        "."
      }

      // For example, project /p and choice /p/build/debug give "build/debug"; both sides are
      // normalized first so the prefix check and relativize agree.
      projectPath.isAncestorOf(buildDirectory) -> {
        // When the user selects a folder that is contained within the project path, let's pass the relative path to the text field.
        projectPath.relativize(buildDirectory).toString()
      }

      else -> {
        // Otherwise, pass to the text field whatever the superclass generates.
        super.chosenFileToResultingText(chosenFile)
      }
    }
  }

  @RequiresEdt
  override fun run() {
    // The title is set on the shared descriptor before every open, so the dialog always shows this
    // listener's title.
    fileChooserDescriptor.title = browseDialogTitle
    // The callback runs only when a file was chosen, which is why the non-null assertion holds.
    FileChooser.chooseFile(fileChooserDescriptor, workspace.project, textFieldWithBrowseButton.textField, initialFile) { file: VirtualFile? ->
      onFileChosen(file!!)
    }
  }
}
