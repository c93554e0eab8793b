// Stand-in for the host platform's PsiElementResolveResult: a resolve result holding one element.
package com.intellij.psi;

import java.util.Collection;

public class PsiElementResolveResult implements ResolveResult {
  private final PsiElement element;
  private final boolean valid;

  public PsiElementResolveResult(PsiElement element) { this(element, true); }

  public PsiElementResolveResult(PsiElement element, boolean validResult) {
    this.element = element;
    this.valid = validResult;
  }

  public static ResolveResult[] createResults(Collection<? extends PsiElement> elements) {
    return elements.stream().map(PsiElementResolveResult::new).toArray(ResolveResult[]::new);
  }

  public static ResolveResult[] createResults(PsiElement... elements) { return createResults(java.util.Arrays.asList(elements)); }

  @Override public PsiElement getElement() { return element; }

  @Override public boolean isValidResult() { return valid; }
}
