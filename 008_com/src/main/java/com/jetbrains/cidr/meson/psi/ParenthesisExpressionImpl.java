/*
 * PSI node for a parenthesised expression, built from a parser AST node; it routes visitors to
 * visitParenthesisExpression and finds its inner expression among its children.
 */
package com.jetbrains.cidr.meson.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ParenthesisExpressionImpl extends MesonExpressionImpl implements ParenthesisExpression {

  public ParenthesisExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull MesonVisitor visitor) {
    visitor.visitParenthesisExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Non-Meson visitors fall back to the superclass dispatch.
    if (visitor instanceof MesonVisitor) accept((MesonVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public MesonExpression getMesonExpression() {
    // Yields null rather than failing when no expression child exists, matching the nullable
    // contract.
    return findChildByClass(MesonExpression.class);
  }
}
