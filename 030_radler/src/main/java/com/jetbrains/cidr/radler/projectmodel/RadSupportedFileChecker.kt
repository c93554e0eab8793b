/*
 * Accepts a file only when it is valid and its type is the C++ source or header file type. All
 * three overloads apply this same check, and the PsiFile ones test the file's virtual file. The
 * language check is therefore decided by file type alone.
 */
package com.jetbrains.cidr.radler.projectmodel

import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import com.jetbrains.cidr.lang.workspace.OCSupportedFileChecker
import com.jetbrains.rider.cpp.fileType.CppHeaderFileType
import com.jetbrains.rider.cpp.fileType.CppSourceFileType

class RadSupportedFileChecker : OCSupportedFileChecker {
  override fun isSupportedFile(project: Project, file: VirtualFile): Boolean {
    // Invalid files are rejected before the file type manager is consulted.
    if (!file.isValid) return false
    val mgr = FileTypeManager.getInstance()
    return mgr.isFileOfType(file, CppSourceFileType) ||
           mgr.isFileOfType(file, CppHeaderFileType)
  }

  override fun isSupportedFile(file: PsiFile): Boolean {
    if (!file.isValid) return false
    val mgr = FileTypeManager.getInstance()
    return mgr.isFileOfType(file.virtualFile, CppSourceFileType) ||
           mgr.isFileOfType(file.virtualFile, CppHeaderFileType)
  }

  override fun isSupportedFileLanguage(file: PsiFile): Boolean {
    if (!file.isValid) return false
    val mgr = FileTypeManager.getInstance()
    return mgr.isFileOfType(file.virtualFile, CppSourceFileType) ||
           mgr.isFileOfType(file.virtualFile, CppHeaderFileType)
  }
}
