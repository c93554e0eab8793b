/*
 * Adapts the LanguageUtils contract to the C++ frontend: every language role reports CppLanguage,
 * and the base file type is CppSourceFileType. Virtual files are judged by their file type through
 * isSupportedFileType, which admits any CppFileType except the two HLSL types. PSI files are
 * admitted just by being a CppFile.
 */
package com.jetbrains.cidr.radler.util

import com.intellij.lang.Language
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import com.jetbrains.cidr.lang.LanguageUtils
import com.jetbrains.rider.cpp.fileType.CppFileType
import com.jetbrains.rider.cpp.fileType.CppLanguage
import com.jetbrains.rider.cpp.fileType.CppSourceFileType
import com.jetbrains.rider.cpp.fileType.HlslHeaderFileType
import com.jetbrains.rider.cpp.fileType.HlslSourceFileType
import com.jetbrains.rider.cpp.fileType.psi.CppFile

class RadLanguageUtils : LanguageUtils {

  /**
   * Returns false for every project.
   */
  fun isCppSupportDisabled(project: Project): Boolean = false

  override val configLanguage: Language
    get() = CppLanguage

  override val lightLanguage: Language
    get() = CppLanguage

  override val slowLanguage: Language
    get() = CppLanguage

  override val baseFileType: FileType
    get() = CppSourceFileType

  override fun isSupportedFile(psiFile: PsiFile?): Boolean =
    psiFile is CppFile

  override fun isSupportedFile(virtualFile: VirtualFile): Boolean {
    return isSupportedFileType(virtualFile.fileType)
  }

  override fun isSupportedFileType(fileType: FileType): Boolean {
    return fileType is CppFileType && !isHlslFileType(fileType)
  }
}

/**
 * A match on either the HLSL source type or the HLSL header type makes isSupportedFileType reject
 * the file type.
 */
private fun isHlslFileType(fileType: FileType) =
  fileType as? HlslSourceFileType != null || fileType as? HlslHeaderFileType != null
