/*
 * Rename handler, built on the backend rename handler, that adds one extra gate to the
 * availability check inherited from its base class.
 */
package com.jetbrains.cidr.radler.refactorings

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.psi.PsiElement
import com.intellij.refactoring.rename.PsiElementRenameHandler
import com.jetbrains.rdclient.actions.impl.BackendRenameHandler

class RadRenameHandler : BackendRenameHandler() {
  override fun isAvailableOnDataContext(dataContext: DataContext): Boolean {
    val element: PsiElement? = PsiElementRenameHandler.getElement(dataContext)
    // With no PSI element in the data context the base check is skipped and rename is not offered.
    if (element == null) return false
    return super.isAvailableOnDataContext(dataContext)
  }
}
