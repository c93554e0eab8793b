/*
 * PSI wrapper for a subscript node: it routes Meson visitors to their subscript callback and
 * exposes the node's direct expression children as its operands.
 */
package com.jetbrains.cidr.meson.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MesonSubScriptExpressionImpl extends MesonExpressionImpl implements MesonSubScriptExpression {

  public MesonSubScriptExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull MesonVisitor visitor) {
    visitor.visitMesonSubScriptExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof MesonVisitor) accept((MesonVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<MesonExpression> getMesonExpressionList() {
    // Only direct children are returned, in source order. The result is an empty list rather than
    // null when none are present.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, MesonExpression.class);
  }

}
