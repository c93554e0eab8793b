package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSSizeofExpr;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSSizeofExprImpl extends LSExprBaseImpl implements LSSizeofExpr {

  public LSSizeofExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitSizeofExpr(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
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
  public PsiElement getSizeof() {
    return findNotNullChildByType(LSElementTypes.SIZEOF);
  }

  @Override
  @Nullable
  public PsiElement getStringLiteral() {
    return findChildByType(LSElementTypes.STRING_LITERAL);
  }

}
