// Stand-in for the host platform's PsiLocation: a location that is one PSI element.
package com.intellij.execution;

import com.intellij.psi.PsiElement;

public class PsiLocation<E extends PsiElement> extends Location<E> {
  private final E myElement;

  public PsiLocation(E element) { myElement = element; }

  @Override public E getPsiElement() { return myElement; }
}
