// Stand-in for the host platform's PsiReferenceBase: a reference held by one element, over a range of its text.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;

public abstract class PsiReferenceBase<T extends PsiElement> implements PsiReference {
  protected final T myElement;
  private TextRange myRangeInElement;

  public PsiReferenceBase(T element) { myElement = element; }

  public PsiReferenceBase(T element, TextRange rangeInElement) {
    myElement = element;
    myRangeInElement = rangeInElement;
  }

  @Override public T getElement() { return myElement; }

  @Override public TextRange getRangeInElement() {
    if (myRangeInElement == null) myRangeInElement = calculateDefaultRangeInElement();
    return myRangeInElement;
  }

  protected TextRange calculateDefaultRangeInElement() { return TextRange.from(0, myElement.getTextLength()); }

  public String getValue() { return getRangeInElement().substring(myElement.getText()); }

  @Override public String getCanonicalText() { return getValue(); }

  @Override public PsiElement handleElementRename(String newElementName) {
    throw new UnsupportedOperationException("rename of " + myElement);
  }

  @Override public boolean isReferenceTo(PsiElement element) {
    if (this instanceof PsiPolyVariantReference) {
      for (ResolveResult r : ((PsiPolyVariantReference)this).multiResolve(false)) if (r.getElement() == element) return true;
      return false;
    }
    return resolve() == element;
  }
}
