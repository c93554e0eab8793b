// Stand-in for the host platform's Kotlin PSI helpers: typed children and the element type of an element.
package com.intellij.psi.util

import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType

inline fun <reified T : PsiElement> PsiElement.childrenOfType(): List<T> = PsiTreeUtil.getChildrenOfTypeAsList(this, T::class.java)

val PsiElement?.elementType: IElementType?
  get() = this?.node?.elementType

/** This element and all elements below it, parents before their children unless [childrenFirst]. */
fun PsiElement.descendants(childrenFirst: Boolean = false): Sequence<PsiElement> = sequence {
  suspend fun SequenceScope<PsiElement>.walk(e: PsiElement) {
    if (!childrenFirst) yield(e)
    for (child in e.children) walk(child)
    if (childrenFirst) yield(e)
  }
  walk(this@descendants)
}
