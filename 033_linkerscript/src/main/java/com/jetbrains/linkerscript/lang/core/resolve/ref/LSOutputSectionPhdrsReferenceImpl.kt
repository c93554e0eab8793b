/*
 * Resolves a name in an output section's phdrs list to the program header statements of the same
 * file that carry that name.
 */
package com.jetbrains.linkerscript.lang.core.resolve.ref

import com.jetbrains.linkerscript.lang.core.psi.LSFile
import com.jetbrains.linkerscript.lang.core.psi.LSOutputSectionPhdrs
import com.jetbrains.linkerscript.lang.core.psi.LSPhdrStmt
import com.jetbrains.linkerscript.lang.core.psi.LSRecursiveVisitor
import com.jetbrains.linkerscript.lang.core.psi.ext.LSNameIdentifierOwner

class LSOutputSectionPhdrsReferenceImpl(element: LSOutputSectionPhdrs)
    : LSReferenceBase<LSOutputSectionPhdrs>(element) {

    override fun collectReferences(file: LSFile): MutableList<LSNameIdentifierOwner> {
        val result = mutableListOf<LSNameIdentifierOwner>()
        file.accept(object : LSRecursiveVisitor() {
            override fun visitPhdrStmt(o: LSPhdrStmt) {
                // Only phdr statements are compared, so same-named regions or symbols never match;
                // every match is kept, so duplicates give several resolve results and resolve()
                // takes the first.
                if (o.name == myElement.referenceName) {
                    result.add(o as LSNameIdentifierOwner)
                }
            }
        })

        return result
    }
}
