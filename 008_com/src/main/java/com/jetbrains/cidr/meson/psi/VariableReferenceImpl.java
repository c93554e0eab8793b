/*
 * PSI implementation of VariableReference around a parse-tree node. Its only behavior is visitor
 * dispatch: Meson visitors reach visitVariableReference and all others go to the base class.
 */
package com.jetbrains.cidr.meson.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class VariableReferenceImpl extends MesonElementBase implements VariableReference {
  public VariableReferenceImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final MesonVisitor visitor) {
    visitor.visitVariableReference(this);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof MesonVisitor) accept((MesonVisitor)visitor);
    else super.accept(visitor);
  }
}
