/*
 * PSI node for a bare identifier reference: Meson visitors go to visitSimpleReferenceExpression,
 * and the identifier is the child token of type ID.
 */
package com.jetbrains.cidr.meson.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class SimpleReferenceExpressionImpl extends MesonExpressionImpl implements SimpleReferenceExpression {

  public SimpleReferenceExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull MesonVisitor visitor) {
    visitor.visitSimpleReferenceExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof MesonVisitor) accept((MesonVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getIdentifier() {
    // Returns the raw token element, not a resolved target; a missing ID child is treated as an
    // error.
    return findNotNullChildByType(MesonTokenTypes.ID);
  }
}
