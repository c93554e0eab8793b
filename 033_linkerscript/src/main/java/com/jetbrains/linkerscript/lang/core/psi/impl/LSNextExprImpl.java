/*
 * Represents a NEXT expression of the form NEXT ( expr ) under the shared expression base type.
 * The keyword and the opening parenthesis are fetched as required tokens. The inner expression and
 * the closing parenthesis are optional, so text missing either of them still yields this node.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSExprBase;
import com.jetbrains.linkerscript.lang.core.psi.LSNextExpr;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSNextExprImpl extends LSExprBaseImpl implements LSNextExpr {

  public LSNextExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitNextExpr(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public LSExprBase getExprBase() {
    // Returns the first direct expression child as the argument, or null when no expression child
    // exists.
    return findChildByClass(LSExprBase.class);
  }

  @Override
  @NotNull
  public PsiElement getLpar() {
    PsiElement v = findNotNullChildByType(LSElementTypes.LPAR);
    return v;
  }

  @Override
  @NotNull
  public PsiElement getNext() {
    PsiElement v = findNotNullChildByType(LSElementTypes.NEXT);
    return v;
  }

  @Override
  @Nullable
  public PsiElement getRpar() {
    return findChildByType(LSElementTypes.RPAR);
  }

}
