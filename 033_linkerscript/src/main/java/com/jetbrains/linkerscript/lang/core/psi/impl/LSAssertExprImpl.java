/*
 * Represents an ASSERT(...) expression node whose keyword, parentheses, comma and string literal
 * are all required children. An LSVisitor reaches visitAssertExpr, and other visitors get the
 * superclass's accept.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSAssertExpr;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;

import org.jetbrains.annotations.NotNull;

public class LSAssertExprImpl extends LSExprBaseImpl implements LSAssertExpr {
  public LSAssertExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitAssertExpr(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getAssert() {
    PsiElement element = findNotNullChildByType(LSElementTypes.ASSERT);
    return element;
  }

  /**
   * Unlike ALIGN, the comma here is declared non-null, so every ASSERT node is expected to contain
   * one.
   */
  @Override
  @NotNull
  public PsiElement getComma() {
    PsiElement element = findNotNullChildByType(LSElementTypes.COMMA);
    return element;
  }

  @Override
  @NotNull
  public PsiElement getLpar() {
    PsiElement element = findNotNullChildByType(LSElementTypes.LPAR);
    return element;
  }

  @Override
  @NotNull
  public PsiElement getRpar() {
    PsiElement element = findNotNullChildByType(LSElementTypes.RPAR);
    return element;
  }

  /**
   * findNotNullChildByType looks only at direct children, so a STRING_LITERAL nested inside an
   * operand expression node is not returned here.
   */
  @Override
  @NotNull
  public PsiElement getStringLiteral() {
    PsiElement element = findNotNullChildByType(LSElementTypes.STRING_LITERAL);
    return element;
  }

}
