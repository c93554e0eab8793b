/*
 * An element that carries a name and can be navigated to.
 */
package com.jetbrains.linkerscript.lang.core.psi.ext

import com.intellij.psi.NavigatablePsiElement
import com.intellij.psi.PsiNamedElement

interface LSNamedElement : LSElement, PsiNamedElement, NavigatablePsiElement
