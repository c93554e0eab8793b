// Stand-in for the host platform's PsiElementVisitor: visits PSI elements.
package com.intellij.psi;

public abstract class PsiElementVisitor {
  public void visitElement(PsiElement element) { }

  public void visitFile(PsiFile file) { visitElement(file); }
}
