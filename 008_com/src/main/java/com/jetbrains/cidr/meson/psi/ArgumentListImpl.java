/*
 * PSI node for an argument list, built over an AST node. It sends Meson visitors to
 * visitArgumentList and collects its argument children on request.
 */
package com.jetbrains.cidr.meson.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ArgumentListImpl extends MesonElementBase implements ArgumentList {
  public ArgumentListImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull MesonVisitor visitor) {
    visitor.visitArgumentList(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Meson visitors get the typed callback, while any other visitor falls back to the generic PSI
    // dispatch.
    if (visitor instanceof MesonVisitor) accept((MesonVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<MesonArgument> getMesonArgumentList() {
    // Returns only direct MesonArgument children, in source order, or an empty list when there are
    // none.
    List<MesonArgument> _list = PsiTreeUtil.getChildrenOfTypeAsList(this, MesonArgument.class);
    return _list;
  }
}
