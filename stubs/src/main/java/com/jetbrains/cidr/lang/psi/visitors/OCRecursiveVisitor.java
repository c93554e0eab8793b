// Stand-in for the C/C++ engine's OCRecursiveVisitor: visits a C/C++ element and all below it, handing casts and calls
// to their own methods, which go on into their children unless overridden.
package com.jetbrains.cidr.lang.psi.visitors;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiRecursiveVisitor;
import com.jetbrains.cidr.lang.psi.OCCallExpression;
import com.jetbrains.cidr.lang.psi.OCCastExpression;

public abstract class OCRecursiveVisitor extends PsiElementVisitor implements PsiRecursiveVisitor {
  @Override
  public void visitElement(PsiElement element) {
    if (element instanceof OCCastExpression cast) visitCastExpression(cast);
    else if (element instanceof OCCallExpression call) visitCallExpression(call);
    else visitChildren(element);
  }

  public void visitCastExpression(OCCastExpression expression) { visitChildren(expression); }

  public void visitCallExpression(OCCallExpression expression) { visitChildren(expression); }

  private void visitChildren(PsiElement element) {
    for (PsiElement child : element.getChildren()) child.accept(this);
  }
}
