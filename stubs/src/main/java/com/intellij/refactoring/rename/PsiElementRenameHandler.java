// Stand-in for the host platform's PsiElementRenameHandler: the element that a rename in a data context is about.
package com.intellij.refactoring.rename;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.psi.PsiElement;

public class PsiElementRenameHandler {
  public static PsiElement getElement(DataContext dataContext) { return CommonDataKeys.PSI_ELEMENT.getData(dataContext); }
}
