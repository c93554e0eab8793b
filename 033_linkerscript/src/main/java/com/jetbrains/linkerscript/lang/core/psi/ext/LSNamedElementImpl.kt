/*
 * Implements naming for declarations. The name is the text of the first identifier, string
 * literal, `*` or `.` child. Renaming swaps that token for one built by LSPsiFactory, and the text
 * offset points at it.
 */
package com.jetbrains.linkerscript.lang.core.psi.ext

import com.intellij.lang.ASTNode
import com.intellij.psi.PsiElement
import com.intellij.psi.tree.TokenSet
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes
import com.jetbrains.linkerscript.lang.core.psi.LSPsiFactory

abstract class LSNamedElementImpl(node: ASTNode) : LSElementImpl(node), LSNameIdentifierOwner {

    override fun getNameIdentifier(): PsiElement? {
        return findChildByType(TokenSet.create(LSElementTypes.IDENTIFIER, LSElementTypes.STRING_LITERAL,
                LSElementTypes.MUL, LSElementTypes.DOT))
    }

    override fun getName(): String? {
        return nameIdentifier?.text
    }

    override fun setName(name: String): PsiElement {
        val newIdent = LSPsiFactory(project).createIdentifier(name)
        // If there is no name token, nothing is replaced, yet the element is still returned.
        nameIdentifier?.replace(newIdent)
        return this
    }

    /**
     * With no name token this falls back to the element's own start, so navigation lands on the
     * name only when one exists.
     */
    override fun getTextOffset(): Int {
        return nameIdentifier?.textOffset ?: super.getTextOffset()
    }
}
