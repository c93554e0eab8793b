/*
 * Wraps each Meson syntax tree node in a formatting block and takes its wrap, alignment, spacing
 * and indent from the wrapping, spacing and indenting builders. Child blocks come from the node's
 * children, minus line ends, end of file and blank nodes. Each child keeps a link to its parent
 * block, so the builders decide by parent and child together.
 */
package com.jetbrains.cidr.meson.formatting

import com.intellij.formatting.Block
import com.intellij.formatting.ChildAttributes
import com.intellij.formatting.Indent
import com.intellij.formatting.Spacing
import com.intellij.lang.ASTNode
import com.intellij.psi.formatter.common.AbstractBlock
import com.jetbrains.cidr.meson.psi.MesonTokenTypes

/**
 * The wrap and alignment are fixed once, at construction, from the parent block and this node; the
 * root block passes a null parent.
 */
class MesonCodeBlock(
    node: ASTNode,
    private val wrappingBuilder: MesonWrappingBuilder,
    private val spacingBuilder: MesonSpacingBuilder,
    private val parent: MesonCodeBlock?
) : AbstractBlock(node, wrappingBuilder.getWrap(parent, node), wrappingBuilder.getAlignment(parent, node)) {

    companion object {
        /**
         * One indenting builder is shared by every block, since it keeps no state.
         */
        private val indentingBuilder: MesonIndentingBuilder = MesonIndentingBuilder()

        // Line ends, end of file and blank nodes get no block of their own
        fun isValidForBlock(node: ASTNode): Boolean {
            if (node.elementType != MesonTokenTypes.EOL && node.elementType != MesonTokenTypes.EOF) {
                return node.text.trim().isNotEmpty()
            }
            return false
        }
    }

    override fun getIndent(): Indent = indentingBuilder.getIndenting(parent, this)

    override fun getSpacing(child1: Block?, child2: Block): Spacing? = spacingBuilder.getSpacing(this, child1, child2)

    override fun isLeaf(): Boolean = myNode.firstChildNode == null

    override fun buildChildren(): MutableList<Block> {
        if (isLeaf) {
            return EMPTY
        }

        // One child wrapping builder is made per parent and handed to all of its children, which
        // take their wrap and alignment from it.
        val childWrappingBuilder = MesonWrappingBuilder.childBuilder(this, wrappingBuilder)

        return myNode.getChildren(null).asSequence()
            .filter {
                isValidForBlock(it)
            }.map {
                MesonCodeBlock(it, childWrappingBuilder, spacingBuilder, this)
            }.toMutableList()
    }

    /**
     * Gives the indent for a new line typed inside this block, with no alignment.
     */
    override fun getChildAttributes(newChildIndex: Int): ChildAttributes = ChildAttributes(indentingBuilder.getChildIndenting(this, newChildIndex), null)
}
