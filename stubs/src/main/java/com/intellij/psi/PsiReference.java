// Stand-in for the host platform's PsiReference: a name in the text that stands for another element.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;

public interface PsiReference {
  PsiReference[] EMPTY_ARRAY = new PsiReference[0];

  PsiElement getElement();

  TextRange getRangeInElement();

  PsiElement resolve();

  String getCanonicalText();

  PsiElement handleElementRename(String newElementName);

  default PsiElement bindToElement(PsiElement element) { throw new UnsupportedOperationException(); }

  boolean isReferenceTo(PsiElement element);

  default Object[] getVariants() { return new Object[0]; }

  default boolean isSoft() { return false; }
}
