// Stand-in for the host platform's PsiElementProcessor: handles one element and says whether to go on.
package com.intellij.psi.search;

import com.intellij.psi.PsiElement;

@FunctionalInterface
public interface PsiElementProcessor<T extends PsiElement> {
  boolean execute(T element);
}
