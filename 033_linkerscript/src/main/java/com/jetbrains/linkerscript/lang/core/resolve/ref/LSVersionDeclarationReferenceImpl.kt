/*
 * Resolves a version dependency name to version declarations of the same file that carry the
 * matching name.
 */
package com.jetbrains.linkerscript.lang.core.resolve.ref

import com.jetbrains.linkerscript.lang.core.psi.LSFile
import com.jetbrains.linkerscript.lang.core.psi.LSRecursiveVisitor
import com.jetbrains.linkerscript.lang.core.psi.LSVersionDeclaration
import com.jetbrains.linkerscript.lang.core.psi.LSVersionDeclarationDep
import com.jetbrains.linkerscript.lang.core.psi.ext.LSNameIdentifierOwner

class LSVersionDeclarationReferenceImpl (element: LSVersionDeclarationDep)
    : LSReferenceBase<LSVersionDeclarationDep>(element) {

    override fun collectReferences(file: LSFile): MutableList<LSNameIdentifierOwner> {
        val result = mutableListOf<LSNameIdentifierOwner>()
        file.accept(object : LSRecursiveVisitor() {
            override fun visitVersionDeclaration(o: LSVersionDeclaration) {
                // Only version declarations are compared, so other elements with the same name are
                // ignored; all matches are returned, and resolve() picks the first in tree order.
                if (o.name == myElement.referenceName) {
                    result.add(o as LSNameIdentifierOwner)
                }
            }
        })

        return result
    }
}
