// Stand-in for the host platform's RefactoringSupportProvider: which refactorings a language offers.
package com.intellij.lang.refactoring;

import com.intellij.psi.PsiElement;

public abstract class RefactoringSupportProvider {
  public boolean isMemberInplaceRenameAvailable(PsiElement element, PsiElement context) { return false; }

  public boolean isInplaceRenameAvailable(PsiElement element, PsiElement context) { return false; }

  public boolean isSafeDeleteAvailable(PsiElement element) { return false; }
}
