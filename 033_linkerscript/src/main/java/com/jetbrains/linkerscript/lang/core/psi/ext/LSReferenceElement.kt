/*
 * Narrows getReference to a non-null PsiReference.
 */
package com.jetbrains.linkerscript.lang.core.psi.ext

import com.intellij.psi.PsiReference

interface LSReferenceElement : LSReferenceElementBase {

    override fun getReference(): PsiReference
}
