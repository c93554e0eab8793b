package com.jetbrains.cidr.radler.refactorings

import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.model.RadFileInfo

// Renames the old file to the new name without creating an undoable command.
internal class RadRefactoringExtListenerRenameFileOrDirectoryClosure1x1(
  private val oldVirtualFile: VirtualFile,
  private val listener: RadRefactoringExtListener,
  private val fileInfo: RadFileInfo
) : () -> Unit {
  override fun invoke() {
    // The listener is passed as the rename requestor. The undo-transparent action keeps the VFS
    // rename out of the undo stack.
    CommandProcessor.getInstance().runUndoTransparentAction { oldVirtualFile.rename(listener, fileInfo.newName) }
  }
}
