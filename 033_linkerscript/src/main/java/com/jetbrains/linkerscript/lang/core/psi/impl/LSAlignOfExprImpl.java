/*
 * Models an ALIGNOF(...) node made of its keyword, required parentheses and an argument given as a
 * DOT, IDENTIFIER, MUL or STRING_LITERAL token. Each getter returns the first direct child of one
 * element type, so the node is read one token kind at a time.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSAlignOfExpr;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSAlignOfExprImpl extends LSExprBaseImpl implements LSAlignOfExpr {
  public LSAlignOfExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitAlignOfExpr(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // An LSVisitor is sent to visitAlignOfExpr, while any other PsiElementVisitor falls back to
    // the superclass's accept.
    if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getAlignof() {
    PsiElement element = findNotNullChildByType(LSElementTypes.ALIGNOF);
    return element;
  }

  /**
   * The four argument getters each return either the first child of their token type or null, so a
   * caller tests them in turn to learn which form the argument used.
   */
  @Override
  @Nullable
  public PsiElement getDot() {
    return findChildByType(LSElementTypes.DOT);
  }

  @Override
  @Nullable
  public PsiElement getIdentifier() {
    return findChildByType(LSElementTypes.IDENTIFIER);
  }

  @Override
  @NotNull
  public PsiElement getLpar() {
    PsiElement element = findNotNullChildByType(LSElementTypes.LPAR);
    return element;
  }

  @Override
  @Nullable
  public PsiElement getMul() {
    return findChildByType(LSElementTypes.MUL);
  }

  @Override
  @NotNull
  public PsiElement getRpar() {
    PsiElement element = findNotNullChildByType(LSElementTypes.RPAR);
    return element;
  }

  @Override
  @Nullable
  public PsiElement getStringLiteral() {
    return findChildByType(LSElementTypes.STRING_LITERAL);
  }

}
