/*
 * PSI wrapper for unary nodes, exposing their operand and routing Meson visitors to the unary
 * callback.
 */
package com.jetbrains.cidr.meson.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MesonUnaryExpressionImpl extends MesonExpressionImpl implements MesonUnaryExpression {

  public MesonUnaryExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull MesonVisitor visitor) {
    visitor.visitMesonUnaryExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Sends a MesonVisitor to its typed overload; other visitors get the superclass behaviour.
    if (visitor instanceof MesonVisitor) accept((MesonVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public MesonExpression getMesonExpression() {
    // First direct MesonExpression child, or null when none exists.
    return findChildByClass(MesonExpression.class);
  }

}
