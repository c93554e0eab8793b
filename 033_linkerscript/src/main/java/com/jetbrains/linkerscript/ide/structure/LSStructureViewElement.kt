/*
 * Builds the nodes of the linker script structure view tree. Each node keeps only an anchor to its
 * PSI element and resolves it again on every call. Once the element is gone, navigation is
 * refused, the presentation is blank and there are no children. Children are recomputed on each
 * request, and labels come from presentableName.
 */
package com.jetbrains.linkerscript.ide.structure

import com.intellij.ide.projectView.PresentationData
import com.intellij.ide.structureView.StructureViewTreeElement
import com.intellij.ide.util.treeView.TreeAnchorizer
import com.intellij.ide.util.treeView.smartTree.TreeElement
import com.intellij.navigation.ItemPresentation
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.ui.Queryable
import com.intellij.pom.Navigatable
import com.intellij.psi.util.childrenOfType
import com.jetbrains.linkerscript.lang.core.psi.LSFile
import com.jetbrains.linkerscript.lang.core.psi.LSMemoryCommand
import com.jetbrains.linkerscript.lang.core.psi.LSOverlayStmt
import com.jetbrains.linkerscript.lang.core.psi.LSPhdrsCommand
import com.jetbrains.linkerscript.lang.core.psi.LSSectionStmt
import com.jetbrains.linkerscript.lang.core.psi.LSSectionsCommand
import com.jetbrains.linkerscript.lang.core.psi.LSVersionCommand
import com.jetbrains.linkerscript.lang.core.psi.LSVersionDeclaration
import com.jetbrains.linkerscript.lang.core.psi.LSVersionDefinition
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElement
import com.intellij.psi.PsiNamedElement
import com.jetbrains.linkerscript.lang.LinkerScriptBundle
import com.jetbrains.linkerscript.lang.core.psi.LSMemoryDeclaration
import com.jetbrains.linkerscript.lang.core.psi.LSOutputSectionDescription
import com.jetbrains.linkerscript.lang.core.psi.LSVersionIdentifier

class LSStructureViewElement(psiArg: LSElement) : StructureViewTreeElement, Queryable {
    /**
     * Key for the presentable text reported to structure view tests.
     */
    companion object {
        const val NAME_KEY = "name"
    }

    /**
     * Holding an anchor instead of the element keeps the tree from retaining PSI that later edits
     * may invalidate.
     */
    private val psiAnchor = TreeAnchorizer.getService().createAnchor(psiArg)
    private val psi get() = TreeAnchorizer.getService().retrieveElement(psiAnchor) as? LSElement

    override fun navigate(requestFocus: Boolean) {
        (psi as? Navigatable)?.navigate(requestFocus)
    }

    override fun canNavigate(): Boolean {
        return (psi as? Navigatable)?.canNavigate() ?: false
    }

    override fun canNavigateToSource(): Boolean {
        return (psi as? Navigatable)?.canNavigateToSource() ?: false
    }

    override fun getValue(): LSElement? = psi

    override fun getPresentation(): ItemPresentation = psi?.let { getPresentationForStructure(it) } ?: PresentationData()

    override fun getChildren(): Array<TreeElement> = childElements
        .map { LSStructureViewElement(it) }
        .toTypedArray()

    /**
     * At file level, only MEMORY, PHDRS, VERSION and SECTIONS commands get nodes; any element type
     * not listed here is a leaf.
     */
    private val childElements: List<LSElement>
        get() = when (val element = psi) {
            is LSFile -> element.childrenOfType<LSElement>().filter { it.isTopLevelCommand() }
            is LSMemoryCommand -> element.memoryDeclarationList
            is LSPhdrsCommand -> element.phdrStmtList
            is LSVersionCommand -> element.versionDeclarationList
            is LSSectionsCommand -> element.sectionStmtList.flatMap { it.children() }
            is LSVersionDeclaration -> element.versionDefinitionList
            is LSVersionDefinition -> element.versionIdentifierList
            is LSOverlayStmt -> element.overlaySectionDescriptionList
            else -> emptyList()
        }

    /**
     * Nulls are dropped, so a statement with neither part yields nothing, and one with both lists
     * the overlay first.
     */
    private fun LSSectionStmt.children(): List<LSElement> =
        listOfNotNull(overlayStmt, outputSectionDescription)

    private fun LSElement.isTopLevelCommand(): Boolean =
        this is LSMemoryCommand ||
            this is LSPhdrsCommand ||
            this is LSVersionCommand ||
            this is LSSectionsCommand

    override fun putInfo(info: MutableMap<in String, in String>) {
        // Outside unit test mode nothing is reported, so only structure view tests see the name.
        if (!ApplicationManager.getApplication().isUnitTestMode) return
        info[NAME_KEY] = presentation.presentableText.orEmpty()
    }
}

/**
 * Picks a node's label, or null when there is none. Every PsiNamedElement takes the first branch,
 * so the later type checks matter only for elements that are not named.
 */
private fun presentableName(psi: LSElement): String? {
    return when {
        psi is PsiNamedElement -> {
            // An output section whose discard child is present is labelled /DISCARD/ instead of by
            // its name.
            if (psi is LSOutputSectionDescription && psi.discard != null) {
                "/DISCARD/"
            } else {
                psi.name
            }
        }

        psi is LSMemoryCommand -> LinkerScriptBundle.message("linkerscript.structure.view.memory.command")
        psi is LSPhdrsCommand -> LinkerScriptBundle.message("linkerscript.structure.view.phdrs.command")
        psi is LSVersionCommand -> LinkerScriptBundle.message("linkerscript.structure.view.version.command")
        psi is LSSectionsCommand -> LinkerScriptBundle.message("linkerscript.structure.view.sections.command")
        psi is LSOverlayStmt -> LinkerScriptBundle.message("linkerscript.structure.view.overlay.statement")

        psi is LSMemoryDeclaration -> psi.namedMemoryDecl?.name
        // Uses the text of the global element, or of the local element when there is no global
        // one.
        psi is LSVersionDefinition -> psi.global?.text ?: psi.local?.text
        // Keeps the text up to the first semicolon, so foo; shows as foo; text without a semicolon
        // is kept whole.
        psi is LSVersionIdentifier -> psi.text.substringBefore(';')
        else -> null
    }
}

/**
 * Wraps the label with no location string or icon; a null label leaves the presentable text null,
 * which putInfo turns into an empty string.
 */
internal fun getPresentationForStructure(psi: LSElement): ItemPresentation {
    return PresentationData(presentableName(psi), null, null, null)
}
