// Stand-in for the host platform's PsiLocation: a location that is one PSI element.
package com.intellij.execution;

import com.intellij.psi.PsiElement;

public class PsiLocation<E extends PsiElement> extends Location<E> {
  private final E myElement;

  public PsiLocation(E element) { myElement = element; }

  @Override public E getPsiElement() { return myElement; }

  /** The location of [element]; null for no element. */
  public static <T extends PsiElement> Location<T> fromPsiElement(T element) { return element == null ? null : new PsiLocation<>(element); }
}
