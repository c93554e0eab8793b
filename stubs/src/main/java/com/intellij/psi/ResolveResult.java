// Stand-in for the host platform's ResolveResult: one target of a reference.
package com.intellij.psi;

public interface ResolveResult {
  ResolveResult[] EMPTY_ARRAY = new ResolveResult[0];

  PsiElement getElement();

  boolean isValidResult();
}
