package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSExprBase;
import com.jetbrains.linkerscript.lang.core.psi.LSSegmentStartExpr;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSSegmentStartExprImpl extends LSExprBaseImpl implements LSSegmentStartExpr {

  public LSSegmentStartExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitSegmentStartExpr(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public LSExprBase getExprBase() {
    return findNotNullChildByClass(LSExprBase.class);
  }

  @Override
  @NotNull
  public PsiElement getComma() {
    return findNotNullChildByType(LSElementTypes.COMMA);
  }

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
  @NotNull
  public PsiElement getSegmentStart() {
    return findNotNullChildByType(LSElementTypes.SEGMENT_START);
  }

  @Override
  @Nullable
  public PsiElement getStringLiteral() {
    return findChildByType(LSElementTypes.STRING_LITERAL);
  }

}
