/*
 * PSI node for an elif branch. It sends Meson visitors to visitElIfPart and looks up its
 * expression and body among its direct children.
 */
package com.jetbrains.cidr.meson.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ElIfPartImpl extends MesonElementBase implements ElIfPart {
  public ElIfPartImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull MesonVisitor visitor) {
    visitor.visitElIfPart(this);
  }

  /**
   * Non-Meson visitors fall back to the generic PSI dispatch.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof MesonVisitor) accept((MesonVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public MesonExpression getMesonExpression() {
    // Returns the first direct MesonExpression child, or null when none is present, as in a partly
    // written branch.
    return findChildByClass(MesonExpression.class);
  }

  @Override
  @Nullable
  public StatementBody getStatementBody() {
    // Null when the branch has no body child yet, so callers must check before using it.
    return findChildByClass(StatementBody.class);
  }
}
