/*
 * Attaches a program-header reference to an output section's phdrs clause. getReference creates an
 * LSOutputSectionPhdrsReferenceImpl on every call.
 */
package com.jetbrains.linkerscript.lang.core.psi.ext

import com.intellij.lang.ASTNode
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.tree.TokenSet
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes
import com.jetbrains.linkerscript.lang.core.psi.LSOutputSectionPhdrs
import com.jetbrains.linkerscript.lang.core.resolve.ref.LSOutputSectionPhdrsReferenceImpl

abstract class LSOutputSectionPhdrsImplMixin(node: ASTNode) : LSElementImpl(node), LSReferenceElement,
        LSOutputSectionPhdrs {

    override fun getReference(): PsiReference = LSOutputSectionPhdrsReferenceImpl(this)

    /**
     * Takes the first identifier or string-literal child, or null if there is neither.
     */
    override val referenceNameElement: PsiElement?
        get() = findChildByType(TokenSet.create(LSElementTypes.IDENTIFIER, LSElementTypes.STRING_LITERAL))
}
