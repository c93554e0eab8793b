/*
 * Allows in-place member rename only for elements that own a name identifier; the method returns
 * false for every other element.
 */
package com.jetbrains.linkerscript.ide.refactoring

import com.intellij.lang.refactoring.RefactoringSupportProvider
import com.intellij.psi.PsiElement
import com.jetbrains.linkerscript.lang.core.psi.ext.LSNameIdentifierOwner

class LSRefactoringSupportProvider : RefactoringSupportProvider() {
    override fun isMemberInplaceRenameAvailable(element: PsiElement, context: PsiElement?): Boolean = element is LSNameIdentifierOwner
}
