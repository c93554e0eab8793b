// Stand-in for the C/C++ engine's LanguageUtils: which files and file types hold C/C++ code, and its languages.
package com.jetbrains.cidr.lang

import com.intellij.lang.Language
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile

interface LanguageUtils {
  val configLanguage: Language

  val lightLanguage: Language

  val slowLanguage: Language

  val baseFileType: FileType

  fun isSupportedFile(psiFile: PsiFile?): Boolean

  fun isSupportedFile(virtualFile: VirtualFile): Boolean

  fun isSupportedFileType(fileType: FileType): Boolean

  companion object {
    @JvmStatic
    fun getInstance(): LanguageUtils = ApplicationManager.getApplication().getService(LanguageUtils::class.java)
  }
}
