/*
 * Wraps an AST node as an iteration statement. Each getter returns the first direct child of the
 * requested PSI class, or null when that part is absent. Visitor calls go to the Meson-specific
 * visit method when the visitor supports it.
 */
package com.jetbrains.cidr.meson.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class IterationStatementImpl extends MesonStatementImpl implements IterationStatement {

  public IterationStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull MesonVisitor visitor) {
    visitor.visitIterationStatement(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Meson visitors get the typed visitIterationStatement callback, and any other
    // PsiElementVisitor falls back to the superclass's generic handling.
    if (visitor instanceof MesonVisitor) accept((MesonVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public IdentifierList getIdentifierList() {
    return findChildByClass(IdentifierList.class);
  }

  @Override
  @Nullable
  public MesonExpression getMesonExpression() {
    return findChildByClass(MesonExpression.class);
  }

  @Override
  @Nullable
  public StatementBody getStatementBody() {
    return findChildByClass(StatementBody.class);
  }

}
