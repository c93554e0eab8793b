/*
 * PSI node for a TARGET command that holds the TARGET keyword, both parentheses and a name token.
 * TARGET, LPAR and RPAR are required children fetched with the not-null lookup. The name may be an
 * identifier, DOT, MUL or string literal, and each of those getters returns null when its token is
 * absent.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSTargetCommand;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElementImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSTargetCommandImpl extends LSElementImpl implements LSTargetCommand {

  public LSTargetCommandImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitTargetCommand(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // An LSVisitor is routed to visitTargetCommand, and other visitors get the superclass
    // behaviour.
    if (visitor instanceof LSVisitor) accept((LSVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getDot() {
    return findChildByType(LSElementTypes.DOT);
  }

  @Override
  @Nullable
  public PsiElement getIdentifier() {
    // Only direct children are searched, so a token nested deeper in the subtree is not found.
    return findChildByType(LSElementTypes.IDENTIFIER);
  }

  @Override
  @NotNull
  public PsiElement getLpar() {
    // Unlike the nullable getters, the not-null lookup never yields null, so callers can use the
    // result without a check.
    return findNotNullChildByType(LSElementTypes.LPAR);
  }

  @Override
  @Nullable
  public PsiElement getMul() {
    return findChildByType(LSElementTypes.MUL);
  }

  @Override
  @NotNull
  public PsiElement getRpar() {
    return findNotNullChildByType(LSElementTypes.RPAR);
  }

  @Override
  @Nullable
  public PsiElement getStringLiteral() {
    return findChildByType(LSElementTypes.STRING_LITERAL);
  }

  @Override
  @NotNull
  public PsiElement getTarget() {
    return findNotNullChildByType(LSElementTypes.TARGET);
  }

}
