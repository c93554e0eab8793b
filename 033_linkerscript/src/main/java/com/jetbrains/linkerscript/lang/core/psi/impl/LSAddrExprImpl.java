/*
 * Exposes the children of an ADDR(...) expression node: the ADDR keyword, both parentheses, and an
 * argument that can take several token forms. An LSVisitor is dispatched to visitAddrExpr and any
 * other visitor to the superclass. Each getter looks up the first direct child of one token type.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSAddrExpr;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSAddrExprImpl extends LSExprBaseImpl implements LSAddrExpr {
  public LSAddrExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitAddrExpr(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getAddr() {
    PsiElement element = findNotNullChildByType(LSElementTypes.ADDR);
    return element;
  }

  /**
   * DOT, IDENTIFIER, MUL and STRING_LITERAL are all nullable, so a caller learns which form the
   * argument took by testing each getter in turn. If all four return null, none of those tokens is
   * a direct child.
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
