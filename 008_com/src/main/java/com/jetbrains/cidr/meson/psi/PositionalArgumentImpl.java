/*
 * PSI node for a positional argument: Meson visitors reach visitPositionalArgument, other visitors
 * get the superclass dispatch, and the wrapped expression is read from its children.
 */
package com.jetbrains.cidr.meson.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class PositionalArgumentImpl extends MesonArgumentImpl implements PositionalArgument {

  public PositionalArgumentImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull MesonVisitor visitor) {
    visitor.visitPositionalArgument(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof MesonVisitor) accept((MesonVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public MesonExpression getMesonExpression() {
    // Treats a missing expression child as an error instead of returning null.
    return findNotNullChildByClass(MesonExpression.class);
  }
}
