/*
 * Gives expression-base nodes a reference: getReference builds a new LSExprBaseReferenceImpl on
 * each call. The name that reference works from comes from the first identifier or string-literal
 * child.
 */
package com.jetbrains.linkerscript.lang.core.psi.ext

import com.intellij.lang.ASTNode
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.tree.TokenSet
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes
import com.jetbrains.linkerscript.lang.core.psi.LSExprBase
import com.jetbrains.linkerscript.lang.core.resolve.ref.LSExprBaseReferenceImpl

abstract class LSExprBaseImplMixin(node: ASTNode) : LSElementImpl(node), LSReferenceElement, LSExprBase {

    override fun getReference(): PsiReference = LSExprBaseReferenceImpl(this)

    /**
     * This is null when neither token type is among the direct children.
     */
    override val referenceNameElement: PsiElement?
        get() = findChildByType(TokenSet.create(LSElementTypes.IDENTIFIER, LSElementTypes.STRING_LITERAL))
}
