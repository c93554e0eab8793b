package com.jetbrains.cidr.meson.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import java.util.List;
import org.jetbrains.annotations.NotNull;

public class MesonEqualityExpressionImpl extends MesonExpressionImpl implements MesonEqualityExpression {

  public MesonEqualityExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull MesonVisitor visitor) {
    visitor.visitMesonEqualityExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof MesonVisitor) accept((MesonVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<MesonExpression> getMesonExpressionList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, MesonExpression.class);
  }

}
