/*
 * Chooses a block's indent from its own element type and its parent's. A statement body is always
 * indented. Inside argument lists, expression lists, key-value lists and parenthesized
 * expressions, every child except that construct's opening and closing bracket gets a normal
 * indent. Anything else, and any block lacking a parent or an element, gets no indent.
 */
package com.jetbrains.cidr.meson.formatting

import com.intellij.formatting.ASTBlock
import com.intellij.formatting.Block
import com.intellij.formatting.Indent
import com.intellij.psi.util.elementType
import com.jetbrains.cidr.meson.psi.MesonTokenTypes

class MesonIndentingBuilder {
    companion object

    /**
     * Returns no indent for every parent and index, so new lines typed inside a block start at its
     * column.
     */
    fun getChildIndenting(parent: Block?, newChildIndex: Int): Indent {
        val parentElement = ASTBlock.getPsiElement(parent) ?: return Indent.getNoneIndent()

        return Indent.getNoneIndent()
    }

    /**
     * The root block, or a block without a PSI element, falls through to no indent.
     */
    fun getIndenting(parent: Block?, child: Block?): Indent {
        if (parent != null && child != null) {
            val parentElement = ASTBlock.getPsiElement(parent) ?: return Indent.getNoneIndent()
            val childElement = ASTBlock.getPsiElement(child) ?: return Indent.getNoneIndent()
            // Checked first, so a statement body is indented whatever its parent is.
            if (childElement.elementType == MesonTokenTypes.STATEMENT_BODY) {
                return Indent.getNormalIndent()
            } else if (parentElement.elementType == MesonTokenTypes.ARGUMENT_LIST && childElement.elementType != MesonTokenTypes.RPAR && childElement.elementType != MesonTokenTypes.LPAR) {
                // The indent is not relative to the direct parent and is enforced on children. In
                // foo(a, b) the a, comma and b are indented, while ( and ) stay at the list's
                // column.
                return Indent.getIndent(Indent.Type.NORMAL, false, true)
            } else if(parentElement.elementType == MesonTokenTypes.EXPRESSION_LIST && childElement.elementType != MesonTokenTypes.RBRA && childElement.elementType != MesonTokenTypes.LBRA) {
                return Indent.getIndent(Indent.Type.NORMAL, false, true)
            } else if(parentElement.elementType == MesonTokenTypes.KEY_VALUE_LIST && childElement.elementType != MesonTokenTypes.RCUR && childElement.elementType != MesonTokenTypes.LCUR) {
                return Indent.getIndent(Indent.Type.NORMAL, false, true)
            } else if(parentElement.elementType == MesonTokenTypes.PARENTHESIS_EXPRESSION && childElement.elementType != MesonTokenTypes.RPAR && childElement.elementType != MesonTokenTypes.LPAR) {
                return Indent.getIndent(Indent.Type.NORMAL, false, true)
            }

            return Indent.getNoneIndent()
        } else {
            return Indent.getNoneIndent()
        }
    }
}
