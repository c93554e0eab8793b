/*
 * PSI node for a conditional statement that fetches its if, elif and else parts from its direct
 * children and dispatches Meson visitors to visitSelectionStatement.
 */
package com.jetbrains.cidr.meson.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SelectionStatementImpl extends MesonStatementImpl implements SelectionStatement {

  public SelectionStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull MesonVisitor visitor) {
    visitor.visitSelectionStatement(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof MesonVisitor) accept((MesonVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<ElIfPart> getElIfPartList() {
    // Collects direct children only, in source order; an if with no elif branches gives an empty
    // list, not null.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ElIfPart.class);
  }

  @Override
  @Nullable
  public ElsePart getElsePart() {
    // Returns null when the statement has no else branch.
    return findChildByClass(ElsePart.class);
  }

  @Override
  @NotNull
  public IfPart getIfPart() {
    // A missing if part is treated as an error rather than returned as null.
    return findNotNullChildByClass(IfPart.class);
  }
}
