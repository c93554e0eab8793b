/*
 * Provides the shared base for linker script PSI files. It fixes the language to LSLanguage and
 * the file type to LSFileType, and it makes the file an LSNamedElement. It also narrows the stub
 * type to LSFileStub so callers get the stub tree directly.
 */
package com.jetbrains.linkerscript.lang.core.psi

import com.intellij.extapi.psi.PsiFileBase
import com.intellij.openapi.fileTypes.FileType
import com.intellij.psi.FileViewProvider
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiReference
import com.jetbrains.linkerscript.lang.LSFileType
import com.jetbrains.linkerscript.lang.LSLanguage
import com.jetbrains.linkerscript.lang.core.psi.ext.LSNamedElement
import com.jetbrains.linkerscript.lang.core.stubs.LSFileStub

abstract class LSFileBase(
  fileViewProvider: FileViewProvider
) : PsiFileBase(fileViewProvider, LSLanguage), LSNamedElement {

  override fun getFileType(): FileType = LSFileType

  /**
   * A file carries no reference of its own, so nothing resolves from it.
   */
  override fun getReference(): PsiReference? = null

  /**
   * The nullable cast passes a missing stub through as null.
   */
  override fun getStub(): LSFileStub? = super.getStub() as LSFileStub?

  override fun getOriginalFile(): PsiFile = super.getOriginalFile() as LSFileBase
}
