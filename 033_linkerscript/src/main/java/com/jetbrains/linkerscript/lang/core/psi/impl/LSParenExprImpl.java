/*
 * Wraps a parenthesised expression node as an expression element, sends visitors to its own visit
 * method, and exposes the opening and closing bracket tokens.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSParenExpr;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;

import org.jetbrains.annotations.NotNull;

import static com.jetbrains.linkerscript.lang.core.psi.LSElementTypes.*;

public class LSParenExprImpl extends LSExprBaseImpl implements LSParenExpr {
  public LSParenExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Double dispatch: the visitor chooses what to do with a parenthesised expression, and this
   * method does nothing else.
   */
  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitParenExpr(this);
  }

  /**
   * A platform visitor that is not an LSVisitor goes to the superclass handling, so generic tree
   * walks still reach this node.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
    else super.accept(visitor);
  }

  @NotNull
  public PsiElement getLpar() {
    // Both bracket getters are annotated non-null, so callers may use the result without checking
    // for null.
    PsiElement value = findNotNullChildByType(LPAR);
    return value;
  }

  @NotNull
  public PsiElement getRpar() {
    PsiElement value = findNotNullChildByType(RPAR);
    return value;
  }

}
