package com.jetbrains.cidr.meson.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class MesonFunctionExpressionImpl extends MesonExpressionImpl implements MesonFunctionExpression {

  public MesonFunctionExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull MesonVisitor visitor) {
    visitor.visitMesonFunctionExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof MesonVisitor) accept((MesonVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public ArgumentList getArgumentList() {
    return findNotNullChildByClass(ArgumentList.class);
  }

  @Override
  @NotNull
  public PsiElement getFunctionIdentifier() {
    return findNotNullChildByType(MesonTokenTypes.ID);
  }

}
