/*
 * Assignment PSI node built on the shared statement implementation. It sends Meson visitors to
 * visitAssignmentStatement and lists its expression children.
 */
package com.jetbrains.cidr.meson.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AssignmentStatementImpl extends MesonStatementImpl implements AssignmentStatement {
  public AssignmentStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Replaces the statement-level callback so that visitors see the more specific assignment type.
   */
  @Override
  public void accept(@NotNull MesonVisitor visitor) {
    visitor.visitAssignmentStatement(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof MesonVisitor) accept((MesonVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<MesonExpression> getMesonExpressionList() {
    // Collects direct MesonExpression children in order; expressions nested deeper inside them are
    // not included, and the list is empty when there are none.
    List<MesonExpression> _list = PsiTreeUtil.getChildrenOfTypeAsList(this, MesonExpression.class);
    return _list;
  }
}
