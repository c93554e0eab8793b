/*
 * Builds editor fold regions for linker script files. A visitor walks every PSI element and adds a
 * region from the opening to the closing brace for MEMORY, SECTIONS and PHDRS commands and output
 * section descriptions. A region starts collapsed only when the topLevelCommands setting is on and
 * its node type is in COLLAPSED_BY_DEFAULT. Every region shows "{...}" when folded, and DumbAware
 * lets folding run while indexing is in progress.
 */
package com.jetbrains.linkerscript.ide.folding

import com.intellij.lang.ASTNode
import com.intellij.lang.folding.CustomFoldingBuilder
import com.intellij.lang.folding.FoldingDescriptor
import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.search.PsiElementProcessor
import com.intellij.psi.util.PsiTreeUtil
import com.jetbrains.linkerscript.lang.core.psi.LSFile
import com.jetbrains.linkerscript.lang.core.psi.LSMemoryCommand
import com.jetbrains.linkerscript.lang.core.psi.LSOutputSectionDescription
import com.jetbrains.linkerscript.lang.core.psi.LSPhdrsCommand
import com.jetbrains.linkerscript.lang.core.psi.LSSectionsCommand
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor

class LSFoldingBuilder : CustomFoldingBuilder(), DumbAware {
    override fun isRegionCollapsedByDefault(node: ASTNode): Boolean {
        // Both conditions must hold, so with the setting off (the stored default is false) nothing
        // starts collapsed.
        return LSCodeFoldingSettings.getInstance().topLevelCommands && COLLAPSED_BY_DEFAULT.contains(node.elementType)
    }

    override fun buildLanguageFoldRegions(descriptors: MutableList<FoldingDescriptor>,
                                          root: PsiElement,
                                          document: Document,
                                          quick: Boolean) {
        when (root) {
            is LSFile -> {
                val visitor = FoldingVisitor(descriptors)
                // The processor returns true to keep traversal going through every element, so
                // output section descriptions nested inside SECTIONS also get regions.
                PsiTreeUtil.processElements(root, PsiElementProcessor { it.accept(visitor); true })
            }
            else -> {
                // do nothing
            }
        }
    }

    override fun getLanguagePlaceholderText(node: ASTNode, range: TextRange) = "{...}"

    private class FoldingVisitor(private val descriptors: MutableList<FoldingDescriptor>) : LSVisitor() {
        override fun visitMemoryCommand(o: LSMemoryCommand) {
            foldBetween(o, o.lbrace, o.rbrace)
        }

        override fun visitSectionsCommand(o: LSSectionsCommand) {
            foldBetween(o, o.lbrace, o.rbrace)
        }

        override fun visitOutputSectionDescription(o: LSOutputSectionDescription) {
            foldBetween(o, o.lbrace, o.rbrace)
        }

        override fun visitPhdrsCommand(o: LSPhdrsCommand) {
            foldBetween(o, o.lbrace, o.rbrace)
        }

        private fun foldBetween(element: PsiElement, left: PsiElement?, right: PsiElement?) {
            // A block lacking either brace, as in partly typed code, gets no region.
            if (left != null && right != null) {
                // textOffset is where the brace starts, so adding 1 includes the closing brace:
                // braces at offsets 10 and 40 give the range 10 to 41.
                val range = TextRange(left.textOffset, right.textOffset + 1)
                descriptors.add(FoldingDescriptor(element.node, range))
            }
        }
    }
}
