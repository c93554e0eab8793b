/*
 * Holds the PSI root of a linker script file and enforces an extension on rename.
 */
package com.jetbrains.linkerscript.lang.core.psi

import com.intellij.psi.FileViewProvider
import com.intellij.psi.PsiElement

class LSFile(
  fileViewProvider: FileViewProvider
) : LSFileBase(fileViewProvider) {

  /**
   * For example, "memory" becomes "memory.ld", while "memory.lds" is kept as it is.
   */
  override fun setName(name: String): PsiElement =
    super.setName(if ('.' !in name) "$name.ld" else name)

}
