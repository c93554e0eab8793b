/*
 * Supplies formatter wrap and alignment for Meson blocks. The public overloads turn a parent Block
 * and child ASTNode into PSI elements and pass them to the abstract PSI-level overloads. The
 * companion picks a builder for each level. The root gets Null, which gives neither wrap nor
 * alignment. A block for an argument, key-value or expression list gets a new ArgumentList
 * builder, which aligns that list's items, commas and comments to one column. Any other parent
 * hands its current builder down unchanged.
 */
package com.jetbrains.cidr.meson.formatting

import com.intellij.formatting.ASTBlock
import com.intellij.formatting.Alignment
import com.intellij.formatting.Block
import com.intellij.formatting.Wrap
import com.intellij.lang.ASTNode
import com.intellij.psi.PsiElement
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.psi.util.elementType
import com.jetbrains.cidr.meson.psi.MesonElementTypes
import com.jetbrains.cidr.meson.psi.MesonTokenTypes

abstract class MesonWrappingBuilder {

    fun getWrap(parent: Block?, child: ASTNode): Wrap? {
        // The parent element may be null; the abstract overloads accept a null parent.
        val parentElement = ASTBlock.getPsiElement(parent)
        // A node without PSI gets no wrap, and the subclass is never consulted.
        val childElement = child.psi ?: return null
        return getWrap(parentElement, childElement)
    }

    fun getAlignment(parent: Block?, child: ASTNode): Alignment? {
        val parentElement = ASTBlock.getPsiElement(parent)
        // Same rule as getWrap: no PSI on the child means no alignment.
        val childElement = child.psi ?: return null
        return getAlignment(parentElement, childElement)
    }

    protected abstract fun getWrap(parent: PsiElement?, child: PsiElement): Wrap?

    protected abstract fun getAlignment(parent: PsiElement?, child: PsiElement): Alignment?

    private class Null : MesonWrappingBuilder() {
        override fun getWrap(parent: PsiElement?, child: PsiElement): Wrap? = null

        override fun getAlignment(parent: PsiElement?, child: PsiElement): Alignment? = null
    }

    private class ArgumentList : MesonWrappingBuilder() {
        /**
         * One Alignment per instance, so every matching child of the same list shares a column.
         */
        private val alignment = Alignment.createAlignment()
        /**
         * Holds null, so getWrap in this builder yields no wrap for any child.
         */
        private val wrap = null

        override fun getWrap(parent: PsiElement?, child: PsiElement): Wrap? = wrap

        override fun getAlignment(parent: PsiElement?, child: PsiElement): Alignment? {
            // For example, in a call with a positional argument, a comma and a keyword argument
            // inside an ARGUMENT_LIST, all three get the shared alignment. Child types not named
            // in these checks get null.
            return if ((parent.elementType == MesonTokenTypes.ARGUMENT_LIST) && (child.elementType == MesonTokenTypes.COMMA || child.elementType == MesonTokenTypes.KEYWORD_ARGUMENT || child.elementType == MesonTokenTypes.POSITIONAL_ARGUMENT || child.elementType == MesonTokenTypes.COMMENT)) {
                alignment
            } else if ((parent.elementType == MesonTokenTypes.EXPRESSION_LIST) && (child.elementType == MesonTokenTypes.COMMA || child.elementType in MesonElementTypes.EXPRESSIONS || child.elementType == MesonTokenTypes.COMMENT)) {
                alignment
            } else if ((parent.elementType == MesonTokenTypes.KEY_VALUE_LIST) && (child.elementType == MesonTokenTypes.COMMA || child.elementType == MesonTokenTypes.KEY_VALUE_ITEM || child.elementType == MesonTokenTypes.COMMENT)) {
                alignment
            } else null
        }
    }

    companion object {
        /**
         * The root builder gives neither wrap nor alignment.
         */
        fun childBuilder(settings: CodeStyleSettings): MesonWrappingBuilder = Null()

        // List containers get an aligning builder; any other parent keeps the current one
        fun childBuilder(parent: Block?, current: MesonWrappingBuilder): MesonWrappingBuilder {
            val element = ASTBlock.getPsiElement(parent)
            // A new instance per list keeps a nested list's alignment separate from that of the
            // list around it.
            return if (element.elementType == MesonTokenTypes.ARGUMENT_LIST) ArgumentList()
            else if (element.elementType == MesonTokenTypes.KEY_VALUE_LIST) ArgumentList()
            else if (element.elementType == MesonTokenTypes.EXPRESSION_LIST) ArgumentList()
            else current
        }
    }
}
