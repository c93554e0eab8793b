// Stand-in for the host platform's Kotlin PSI helpers: typed children and the element type of an element.
package com.intellij.psi.util

import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType

inline fun <reified T : PsiElement> PsiElement.childrenOfType(): List<T> = PsiTreeUtil.getChildrenOfTypeAsList(this, T::class.java)

val PsiElement.elementType: IElementType?
  get() = node?.elementType
