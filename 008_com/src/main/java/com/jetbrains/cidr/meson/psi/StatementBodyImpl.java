/*
 * PSI node for a statement body. It wraps a parse-tree node, sends Meson visitors to their own
 * visit method, and returns its statement children as a list.
 */
package com.jetbrains.cidr.meson.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class StatementBodyImpl extends MesonElementBase implements StatementBody {
  public StatementBodyImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final MesonVisitor visitor) {
    visitor.visitStatementBody(this);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    // Any visitor that is not a MesonVisitor takes the generic platform path.
    if (visitor instanceof MesonVisitor) accept((MesonVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<MesonStatement> getMesonStatementList() {
    // Takes only direct children of type MesonStatement; an empty body gives an empty list.
    final List<MesonStatement> list = PsiTreeUtil.getChildrenOfTypeAsList(this, MesonStatement.class);
    return list;
  }
}
