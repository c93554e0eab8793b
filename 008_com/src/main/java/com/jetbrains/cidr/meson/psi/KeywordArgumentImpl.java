/*
 * Keyword argument node that finds its key as an ID token child and its value as the first
 * MesonExpression child. Meson visitors are sent to visitKeywordArgument.
 */
package com.jetbrains.cidr.meson.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class KeywordArgumentImpl extends MesonArgumentImpl implements KeywordArgument {

  public KeywordArgumentImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull MesonVisitor visitor) {
    visitor.visitKeywordArgument(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof MesonVisitor) accept((MesonVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public MesonExpression getMesonExpression() {
    // Returns null when the argument has no expression child.
    return findChildByClass(MesonExpression.class);
  }

  @Override
  @NotNull
  public PsiElement getKeyIdentifier() {
    // Finds the key by token type rather than by PSI class, and the non-null contract requires
    // every such node to contain an ID token.
    return findNotNullChildByType(MesonTokenTypes.ID);
  }

}
