// Stand-in for the host platform's PsiRecursiveElementWalkingVisitor: visits an element and, through the default
// visitElement, all below it, depth first, until stopWalking is called.
package com.intellij.psi;

public abstract class PsiRecursiveElementWalkingVisitor extends PsiElementVisitor implements PsiRecursiveVisitor {
  private boolean myStopped;

  @Override
  public void visitElement(PsiElement element) {
    for (PsiElement child : element.getChildren()) {
      if (myStopped) return;
      child.accept(this);
    }
  }

  /** No element is visited after this call. */
  public void stopWalking() { myStopped = true; }
}
