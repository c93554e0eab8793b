/*
 * Abstract base for condition expressions. It supplies only visitor dispatch to visitCondition and
 * leaves everything else to subclasses.
 */
package com.jetbrains.cidr.meson.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public abstract class ConditionImpl extends MesonExpressionImpl implements Condition {

  public ConditionImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Replaces the expression-level callback, so visitors reach visitCondition unless a subclass
   * overrides it again.
   */
  @Override
  public void accept(@NotNull MesonVisitor visitor) {
    visitor.visitCondition(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof MesonVisitor) accept((MesonVisitor)visitor);
    else super.accept(visitor);
  }
}
