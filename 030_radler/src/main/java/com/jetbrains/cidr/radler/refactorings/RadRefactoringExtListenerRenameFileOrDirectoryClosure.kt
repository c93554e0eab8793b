/*
 * Callable that, when invoked, runs a RadRefactoringExtListenerRenameFileOrDirectoryClosure1x1
 * inside a write action, handing it the old virtual file, listener and file info captured at
 * construction.
 */
package com.jetbrains.cidr.radler.refactorings

import com.intellij.openapi.application.runWriteAction
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.model.RadFileInfo

internal class RadRefactoringExtListenerRenameFileOrDirectoryClosure(private val oldVirtualFile: VirtualFile, private val listener: RadRefactoringExtListener, private val fileInfo: RadFileInfo)
  : () -> Unit {
  override fun invoke() {
    (runWriteAction(RadRefactoringExtListenerRenameFileOrDirectoryClosure1x1(oldVirtualFile, listener, fileInfo)))
  }
}
