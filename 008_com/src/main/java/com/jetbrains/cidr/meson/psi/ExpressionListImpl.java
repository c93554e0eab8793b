/*
 * PSI node for an expression list. It sends Meson visitors to visitExpressionList and collects its
 * expression children on request.
 */
package com.jetbrains.cidr.meson.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ExpressionListImpl extends MesonElementBase implements ExpressionList {
  public ExpressionListImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull MesonVisitor visitor) {
    visitor.visitExpressionList(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Meson visitors get the typed callback, while others fall back to generic PSI dispatch.
    if (visitor instanceof MesonVisitor) accept((MesonVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<MesonExpression> getMesonExpressionList() {
    // Returns only direct MesonExpression children in source order, or an empty list when there
    // are none.
    List<MesonExpression> _list = PsiTreeUtil.getChildrenOfTypeAsList(this, MesonExpression.class);
    return _list;
  }
}
