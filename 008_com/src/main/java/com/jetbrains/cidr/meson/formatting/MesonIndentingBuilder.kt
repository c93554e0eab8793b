package com.jetbrains.cidr.meson.formatting

import com.intellij.formatting.ASTBlock
import com.intellij.formatting.Block
import com.intellij.formatting.Indent
import com.intellij.psi.util.getElementType
import com.jetbrains.cidr.meson.psi.MesonTokenTypes

class MesonIndentingBuilder {
    companion object

    /**
     * Every path gives no indent, so a new line typed inside any block starts at the parent's
     * indent; newChildIndex is ignored.
     */
    fun getChildIndenting(parent: Block?, newChildIndex: Int): Indent {
        val parentElement = ASTBlock.getPsiElement(parent) ?: return Indent.getNoneIndent()

        return Indent.getNoneIndent()
    }

    fun getIndenting(parent: Block?, child: Block?): Indent {
        // A block with no parent, such as the file root, is never indented.
        if (parent != null && child != null) {
            val parentElement = ASTBlock.getPsiElement(parent) ?: return Indent.getNoneIndent()
            val childElement = ASTBlock.getPsiElement(child) ?: return Indent.getNoneIndent()
            // A statement body is indented one level wherever it appears, whatever its parent is.
            if (childElement.getElementType() == MesonTokenTypes.STATEMENT_BODY) {
                return Indent.getNormalIndent()
            } else if (parentElement.getElementType() == MesonTokenTypes.ARGUMENT_LIST && childElement.getElementType() != MesonTokenTypes.RPAR && childElement.getElementType() != MesonTokenTypes.LPAR) {
                return Indent.getIndent(Indent.Type.NORMAL, false, true)
            } else if(parentElement.getElementType() == MesonTokenTypes.EXPRESSION_LIST && childElement.getElementType() != MesonTokenTypes.RBRA && childElement.getElementType() != MesonTokenTypes.LBRA) {
                return Indent.getIndent(Indent.Type.NORMAL, false, true)
            } else if(parentElement.getElementType() == MesonTokenTypes.KEY_VALUE_LIST && childElement.getElementType() != MesonTokenTypes.RCUR && childElement.getElementType() != MesonTokenTypes.LCUR) {
                return Indent.getIndent(Indent.Type.NORMAL, false, true)
            } else if(parentElement.getElementType() == MesonTokenTypes.PARENTHESIS_EXPRESSION && childElement.getElementType() != MesonTokenTypes.RPAR && childElement.getElementType() != MesonTokenTypes.LPAR) {
                return Indent.getIndent(Indent.Type.NORMAL, false, true)
            }

            return Indent.getNoneIndent()
        } else {
            return Indent.getNoneIndent()
        }
    }
}
