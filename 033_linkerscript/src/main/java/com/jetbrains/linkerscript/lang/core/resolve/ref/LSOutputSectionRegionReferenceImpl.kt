/*
 * Resolves an output section's region name to the named memory declarations in the same file that
 * share that name.
 */
package com.jetbrains.linkerscript.lang.core.resolve.ref

import com.jetbrains.linkerscript.lang.core.psi.LSFile
import com.jetbrains.linkerscript.lang.core.psi.LSNamedMemoryDecl
import com.jetbrains.linkerscript.lang.core.psi.LSOutputSectionRegion
import com.jetbrains.linkerscript.lang.core.psi.LSRecursiveVisitor
import com.jetbrains.linkerscript.lang.core.psi.ext.LSNameIdentifierOwner

class LSOutputSectionRegionReferenceImpl(element: LSOutputSectionRegion)
    : LSReferenceBase<LSOutputSectionRegion>(element) {

    override fun collectReferences(file: LSFile): MutableList<LSNameIdentifierOwner> {
        val result = mutableListOf<LSNameIdentifierOwner>()
        file.accept(object : LSRecursiveVisitor() {
            override fun visitNamedMemoryDecl(o: LSNamedMemoryDecl) {
                // Only named memory declarations are visited, so a same-named phdr or symbol is
                // never a candidate; every duplicate declaration is returned, and resolve() keeps
                // the first.
                if (o.name == myElement.referenceName) {
                    result.add(o as LSNameIdentifierOwner)
                }
            }
        })

        return result
    }
}
