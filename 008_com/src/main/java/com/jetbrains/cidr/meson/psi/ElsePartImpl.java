/*
 * PSI node for an else branch. It sends Meson visitors to visitElsePart and finds its body among
 * its direct children.
 */
package com.jetbrains.cidr.meson.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ElsePartImpl extends MesonElementBase implements ElsePart {
  public ElsePartImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull MesonVisitor visitor) {
    visitor.visitElsePart(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Meson visitors get the typed callback, and other visitors go through the generic PSI
    // dispatch.
    if (visitor instanceof MesonVisitor) accept((MesonVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public StatementBody getStatementBody() {
    // Returns the first direct StatementBody child, or null when the branch has none.
    return findChildByClass(StatementBody.class);
  }
}
