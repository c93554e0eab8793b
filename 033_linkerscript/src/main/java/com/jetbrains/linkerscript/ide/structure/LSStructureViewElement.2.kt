package com.jetbrains.linkerscript.ide.structure

import com.intellij.ide.projectView.PresentationData
import com.intellij.navigation.ItemPresentation
import com.intellij.psi.PsiNamedElement
import com.jetbrains.linkerscript.lang.LinkerScriptBundle
import com.jetbrains.linkerscript.lang.core.psi.LSMemoryCommand
import com.jetbrains.linkerscript.lang.core.psi.LSMemoryDeclaration
import com.jetbrains.linkerscript.lang.core.psi.LSOutputSectionDescription
import com.jetbrains.linkerscript.lang.core.psi.LSOverlayStmt
import com.jetbrains.linkerscript.lang.core.psi.LSPhdrsCommand
import com.jetbrains.linkerscript.lang.core.psi.LSSectionsCommand
import com.jetbrains.linkerscript.lang.core.psi.LSVersionCommand
import com.jetbrains.linkerscript.lang.core.psi.LSVersionDefinition
import com.jetbrains.linkerscript.lang.core.psi.LSVersionIdentifier
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElement

/**
 * Text for a structure-view node; null when the element matches none of the cases below.
 */
private fun presentableName(psi: LSElement): String? {
    return when {
        psi is PsiNamedElement -> {
            // An output section with a discard marker is labelled "/DISCARD/" rather than by its
            // own name.
            if (psi is LSOutputSectionDescription && psi.discard != null) {
                "/DISCARD/"
            } else {
                psi.name
            }
        }

        // These commands have no name of their own, so they get a fixed label from the bundle.
        psi is LSMemoryCommand -> LinkerScriptBundle.message("linkerscript.structure.view.memory.command")
        psi is LSPhdrsCommand -> LinkerScriptBundle.message("linkerscript.structure.view.phdrs.command")
        psi is LSVersionCommand -> LinkerScriptBundle.message("linkerscript.structure.view.version.command")
        psi is LSSectionsCommand -> LinkerScriptBundle.message("linkerscript.structure.view.sections.command")
        psi is LSOverlayStmt -> LinkerScriptBundle.message("linkerscript.structure.view.overlay.statement")

        psi is LSMemoryDeclaration -> psi.namedMemoryDecl?.name
        // The global part's text is preferred and the local part is the fallback; null if neither
        // is present.
        psi is LSVersionDefinition -> psi.global?.text ?: psi.local?.text
        // Keeps only the text before the first ';', so "foo;" is shown as "foo".
        psi is LSVersionIdentifier -> psi.text.substringBefore(';')
        else -> null
    }
}

/**
 * Only the presentable text is filled in; the other arguments are null.
 */
internal fun getPresentationForStructure(psi: LSElement): ItemPresentation {
    return PresentationData(presentableName(psi), null, null, null)
}
