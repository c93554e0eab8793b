/*
 * Makes a version-declaration dependency resolvable through an LSVersionDeclarationReferenceImpl
 * that is created on each call.
 */
package com.jetbrains.linkerscript.lang.core.psi.ext

import com.intellij.lang.ASTNode
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.jetbrains.linkerscript.lang.core.psi.LSVersionDeclarationDep
import com.jetbrains.linkerscript.lang.core.resolve.ref.LSVersionDeclarationReferenceImpl

abstract class LSVersionDeclarationDepImplMixin(node: ASTNode) : LSElementImpl(node), LSReferenceElement,
        LSVersionDeclarationDep {

    override fun getReference(): PsiReference = LSVersionDeclarationReferenceImpl(this)

    /**
     * This name element is non-null. It tries identifier, string literal, dot, then mul, and
     * throws NullPointerException if all four are missing.
     */
    override val referenceNameElement: PsiElement
        get() = identifier ?: stringLiteral ?: dot ?: mul!!
}
