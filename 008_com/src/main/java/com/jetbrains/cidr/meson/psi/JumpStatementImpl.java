/*
 * AST-backed jump statement whose only behavior is visitor dispatch: Meson visitors receive
 * visitJumpStatement, and other visitors go through the superclass.
 */
package com.jetbrains.cidr.meson.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class JumpStatementImpl extends MesonStatementImpl implements JumpStatement {

  public JumpStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull MesonVisitor visitor) {
    visitor.visitJumpStatement(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof MesonVisitor) accept((MesonVisitor)visitor);
    else super.accept(visitor);
  }

}
