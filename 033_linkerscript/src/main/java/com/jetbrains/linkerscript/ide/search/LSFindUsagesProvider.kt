/*
 * Supplies find-usages support for linker script named elements. The word scanner feeds the usage
 * index, and the other methods give the labels shown for a found element. Only named elements can
 * be searched; type and node text fall back to empty strings for anything else.
 */
package com.jetbrains.linkerscript.ide.search

import com.intellij.lang.cacheBuilder.WordsScanner
import com.intellij.lang.findUsages.FindUsagesProvider
import com.intellij.psi.PsiElement
import com.jetbrains.linkerscript.lang.LinkerScriptBundle
import com.jetbrains.linkerscript.lang.core.psi.LSInputSectionDescription
import com.jetbrains.linkerscript.lang.core.psi.LSNamedMemoryDecl
import com.jetbrains.linkerscript.lang.core.psi.LSOutputSectionDescription
import com.jetbrains.linkerscript.lang.core.psi.LSPhdrStmt
import com.jetbrains.linkerscript.lang.core.psi.LSSymbolAssignment
import com.jetbrains.linkerscript.lang.core.psi.LSVersionDeclaration
import com.jetbrains.linkerscript.lang.core.psi.ext.LSNamedElement

internal class LSFindUsagesProvider : FindUsagesProvider {
    override fun getWordsScanner(): WordsScanner = LSWordScanner()

    override fun canFindUsagesFor(psiElement: PsiElement): Boolean = psiElement is LSNamedElement

    override fun getHelpId(psiElement: PsiElement): String = "reference.dialogs.findUsages.other"

    /**
     * Version declarations, memory declarations, symbol assignments, both kinds of section
     * description and program header statements each get their own label; any other element gets
     * an empty string.
     */
    override fun getType(element: PsiElement): String = when (element) {
        is LSVersionDeclaration -> LinkerScriptBundle.message("linkerscript.version.declaration")
        is LSNamedMemoryDecl -> LinkerScriptBundle.message("linkerscript.memory.declaration")
        is LSSymbolAssignment -> LinkerScriptBundle.message("linkerscript.variable.declaration")
        is LSOutputSectionDescription,
        is LSInputSectionDescription -> LinkerScriptBundle.message("linkerscript.section.declaration")
        is LSPhdrStmt -> LinkerScriptBundle.message("linkerscript.program.header.declaration")
        else -> ""
    }

    override fun getDescriptiveName(element: PsiElement): String = ""

    /**
     * A non-named element, or a named one whose name is null, gives an empty string.
     */
    override fun getNodeText(element: PsiElement, useFullName: Boolean): String =
        (element as? LSNamedElement)?.name.orEmpty()
}
