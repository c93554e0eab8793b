/*
 * Poly-variant reference for linker script elements in which resolution and completion both go
 * through collectReferences. That method walks the containing file and returns declarations whose
 * name equals the element's reference name. Subclasses narrow the search to one declaration kind
 * by overriding only that method. The highlighted range and the rename target both come from the
 * element's reference-name child.
 */
package com.jetbrains.linkerscript.lang.core.resolve.ref

import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementResolveResult
import com.intellij.psi.PsiNamedElement
import com.intellij.psi.PsiPolyVariantReference
import com.intellij.psi.PsiReferenceBase
import com.intellij.psi.ResolveResult
import com.intellij.psi.util.elementType
import com.jetbrains.linkerscript.lang.LinkerScriptBundle
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes
import com.jetbrains.linkerscript.lang.core.psi.LSFile
import com.jetbrains.linkerscript.lang.core.psi.LSPsiFactory
import com.jetbrains.linkerscript.lang.core.psi.LSRecursiveVisitor
import com.jetbrains.linkerscript.lang.core.psi.ext.LSNameIdentifierOwner
import com.jetbrains.linkerscript.lang.core.psi.ext.LSReferenceElementBase

open class LSReferenceBase<T : LSReferenceElementBase>(element: T)
    : PsiReferenceBase<T>(element), PsiPolyVariantReference {

    private fun getReferenceAnchor(element: T): PsiElement? = element.referenceNameElement

    open fun collectReferences(file: LSFile): MutableList<LSNameIdentifierOwner> {
        val result = mutableListOf<LSNameIdentifierOwner>()
        file.accept(object : LSRecursiveVisitor() {
            override fun visitNameIdentifierOwner(o: LSNameIdentifierOwner) {
                // This default matches name owners of every kind in the file; if the reference
                // name is null, owners whose name is also null match.
                if (o.name == myElement.referenceName) {
                    result.add(o)
                }
            }
        })

        return result
    }

    override fun getVariants(): Array<Any> {
        // An element outside a linker script file gets no variants, and multiResolve likewise
        // returns nothing.
        val file = myElement.containingFile as? LSFile ?: return arrayOf()

        return collectReferences(file).map { it ->
            LookupElementBuilder
                    .create(it as PsiNamedElement)
                    .withTypeText(it.containingFile.name)
        }.toTypedArray()
    }

    override fun resolve(): PsiElement? {
        // Returns the first match in tree order, or null when there is none.
        return multiResolve(false).map { it.element }.firstOrNull()
    }

    override fun multiResolve(incompleteCode: Boolean): Array<ResolveResult> {
        val file = myElement.containingFile as? LSFile ?: return arrayOf()

        return collectReferences(file).map { PsiElementResolveResult(it) }.toTypedArray()
    }

    override fun calculateDefaultRangeInElement(): TextRange {
        // Without a name child the range is empty; the check requires the name to be a direct
        // child, because its offset is measured within the parent.
        val referenceAnchor = getReferenceAnchor(myElement) ?: return TextRange.EMPTY_RANGE
        check(referenceAnchor.parent == myElement)
        return TextRange.from(referenceAnchor.startOffsetInParent, referenceAnchor.textLength)
    }

    override fun handleElementRename(newName: String): PsiElement {
        val referenceNameElement = myElement.referenceNameElement
                ?: return myElement
        doRename(referenceNameElement, newName)
        return myElement
    }

    companion object {

        @JvmStatic
        private fun doRename(identifier: PsiElement, newName: String) {
            val project = identifier.project
            val factory = LSPsiFactory(project)
            if (identifier.elementType == LSElementTypes.IDENTIFIER) {
                // Removes every ".ld" occurrence, so "mem.ld" becomes identifier "mem".
                val name = newName.replace(".ld", "")
                val newId = factory.createIdentifier(name)
                identifier.replace(newId)
                return
            }
            // Any other token type fails through check(false) with an IllegalStateException
            // carrying the localized message.
            val elementType: Any = identifier.elementType ?: ""
            val message = LinkerScriptBundle.message("linkerscript.error.unsupported.identifier.type", newName, elementType)
            check(false) { message }
        }
    }
}
