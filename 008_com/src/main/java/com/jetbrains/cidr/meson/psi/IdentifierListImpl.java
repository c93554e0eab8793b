/*
 * PSI node for an identifier list. It only dispatches visitors, sending Meson visitors to
 * visitIdentifierList and others to generic PSI handling.
 */
package com.jetbrains.cidr.meson.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class IdentifierListImpl extends MesonElementBase implements IdentifierList {
  public IdentifierListImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull MesonVisitor visitor) {
    visitor.visitIdentifierList(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof MesonVisitor) accept((MesonVisitor)visitor);
    else super.accept(visitor);
  }
}
