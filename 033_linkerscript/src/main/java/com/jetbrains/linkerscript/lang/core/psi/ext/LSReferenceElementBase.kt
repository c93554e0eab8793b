/*
 * Exposes the token that names a reference target, along with that token's text.
 */
package com.jetbrains.linkerscript.lang.core.psi.ext

import com.intellij.psi.PsiElement

interface LSReferenceElementBase : LSElement {

    val referenceNameElement: PsiElement?

    val referenceName: String
        get() = referenceNameElement?.text ?: ""
}
