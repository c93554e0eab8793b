// Stand-in for the C/C++ engine's ClangParameterInfoProviderBase: parameter info from clangd for the argument list
// around the caret; subclasses find the list and its parts.
package com.jetbrains.cidr.lang.daemon.clang.clangd.parameterinfo

import com.intellij.lang.parameterInfo.ParameterInfoContext
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiWhiteSpace
import com.intellij.psi.tree.IElementType
import com.jetbrains.cidr.lang.daemon.clang.ClangUtils

abstract class ClangParameterInfoProviderBase<ParameterOwner : PsiElement, ActualParameterType : Any> {
  /** Offered where clangd serves the file. */
  open fun isEnabled(context: ParameterInfoContext): Boolean = ClangUtils.isClangdOn(context.project)

  abstract fun findElement(offset: Int, file: PsiFile): ParameterOwner?

  abstract fun getActualParameters(o: ParameterOwner): Array<ActualParameterType>

  abstract fun getActualParameterDelimiterType(): IElementType

  abstract fun getActualParametersRBraceType(): IElementType

  abstract fun getArgumentListAllowedParentClasses(): Set<Class<*>>

  abstract fun getArgumentListClass(): Class<ParameterOwner>

  /** Whether clangd serves [file]. */
  protected fun shouldSupportViaClangd(file: PsiFile?): Boolean = file != null && ClangUtils.isClangdOn(file.project)

  /** The leaf at [offset], or the nearest one before it when that is white space. */
  protected fun findNonWhitespaceAtOffset(offset: Int, file: PsiFile): PsiElement? {
    var at = offset
    while (at >= 0) {
      val element = file.findElementAt(at)
      if (element != null && element !is PsiWhiteSpace) return element
      at--
    }
    return null
  }
}
