// Stand-in for the host platform's PsiNameIdentifierOwner: a named element whose name is a token of its own.
package com.intellij.psi;

public interface PsiNameIdentifierOwner extends PsiNamedElement {
  PsiElement getNameIdentifier();
}
