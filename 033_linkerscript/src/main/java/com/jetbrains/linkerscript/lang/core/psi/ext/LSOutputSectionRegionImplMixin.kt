/*
 * Attaches a memory-region reference to an output section's region clause. Each getReference call
 * wraps this element in a new LSOutputSectionRegionReferenceImpl.
 */
package com.jetbrains.linkerscript.lang.core.psi.ext

import com.intellij.lang.ASTNode
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.tree.TokenSet
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes
import com.jetbrains.linkerscript.lang.core.psi.LSOutputSectionRegion
import com.jetbrains.linkerscript.lang.core.resolve.ref.LSOutputSectionRegionReferenceImpl

abstract class LSOutputSectionRegionImplMixin(node: ASTNode) : LSElementImpl(node), LSReferenceElement,
        LSOutputSectionRegion {

    override fun getReference(): PsiReference = LSOutputSectionRegionReferenceImpl(this)

    /**
     * Takes the first identifier or string-literal child, or null when both are absent.
     */
    override val referenceNameElement: PsiElement?
        get() = findChildByType(TokenSet.create(LSElementTypes.IDENTIFIER, LSElementTypes.STRING_LITERAL))
}
