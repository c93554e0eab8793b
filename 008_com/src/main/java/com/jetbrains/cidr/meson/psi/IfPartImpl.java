/*
 * PSI node for an if branch. It sends Meson visitors to visitIfPart and finds its condition and
 * body among its direct children.
 */
package com.jetbrains.cidr.meson.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class IfPartImpl extends MesonElementBase implements IfPart {
  public IfPartImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull MesonVisitor visitor) {
    visitor.visitIfPart(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Other visitors fall back to the generic PSI dispatch.
    if (visitor instanceof MesonVisitor) accept((MesonVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public StatementBody getStatementBody() {
    // Returns the first direct StatementBody child, or null when the body is absent.
    return findChildByClass(StatementBody.class);
  }

  @Override
  @Nullable
  public MesonExpression getCondition() {
    // The condition is the first direct MesonExpression child. Expressions inside the body sit
    // under the StatementBody child and are not matched; the result is null when no condition has
    // been written.
    return findChildByClass(MesonExpression.class);
  }
}
