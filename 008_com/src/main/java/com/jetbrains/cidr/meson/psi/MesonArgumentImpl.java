/*
 * Generic argument node that sends Meson visitors to visitMesonArgument, and KeywordArgumentImpl
 * extends it as its base.
 */
package com.jetbrains.cidr.meson.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class MesonArgumentImpl extends MesonElementBase implements MesonArgument {

  public MesonArgumentImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull MesonVisitor visitor) {
    visitor.visitMesonArgument(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof MesonVisitor) accept((MesonVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public MesonArgument getMesonArgument() {
    // Looks for a child that is itself a MesonArgument, and under the non-null contract such a
    // child must be present.
    return findNotNullChildByClass(MesonArgument.class);
  }

}
