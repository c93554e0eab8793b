/*
 * Additive expression node whose operands are its direct MesonExpression children in source order.
 * Meson visitors are sent to visitMesonAdditiveExpression.
 */
package com.jetbrains.cidr.meson.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MesonAdditiveExpressionImpl extends MesonExpressionImpl implements MesonAdditiveExpression {

  public MesonAdditiveExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull MesonVisitor visitor) {
    visitor.visitMesonAdditiveExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof MesonVisitor) accept((MesonVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<MesonExpression> getMesonExpressionList() {
    // Takes only direct children, so the operands of a nested additive expression stay inside that
    // child node and are not flattened into this list.
    List<MesonExpression> stmts = PsiTreeUtil.getChildrenOfTypeAsList(this, MesonExpression.class);
    return stmts;
  }

}
