// Stand-in for the host platform's PsiNamedElement: an element with a name.
package com.intellij.psi;

public interface PsiNamedElement extends PsiElement {
  String getName();

  PsiElement setName(String name);
}
