/*
 * Walks an entire PSI subtree depth-first and checks for cancellation at every element.
 */
package com.jetbrains.linkerscript.lang.core.psi

import com.intellij.openapi.progress.ProgressManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiRecursiveVisitor
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElement

@Suppress("LeakingThis")
open class LSRecursiveVisitor : LSVisitor(), PsiRecursiveVisitor {
  override fun visitElement(element: PsiElement) {
    // This throws when the running operation is cancelled, which stops long walks promptly.
    ProgressManager.checkCanceled()
    element.acceptChildren(this)
  }

  /**
   * LS elements are routed to the generic handler, so they still descend into their children.
   */
  override fun visitElement(o: LSElement) = visitElement(o as PsiElement)
}
