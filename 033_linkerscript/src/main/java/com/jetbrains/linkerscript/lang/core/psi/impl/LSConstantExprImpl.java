/*
 * Represents a CONSTANT(...) expression node: the CONSTANT keyword and both parentheses are
 * required children, while the two page-size keywords are optional children, each read through its
 * own nullable getter.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSConstantExpr;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSConstantExprImpl extends LSExprBaseImpl implements LSConstantExpr {

  public LSConstantExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitConstantExpr(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Typed visitors reach visitConstantExpr; others take the inherited accept path.
    if (visitor instanceof LSVisitor) {
      accept((LSVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  /**
   * To find which page size is named, test this getter and getMaxpagesize for non-null; both
   * return null when neither keyword is a direct child.
   */
  @Override
  @Nullable
  public PsiElement getCommonpagesize() {
    return findChildByType(LSElementTypes.COMMONPAGESIZE);
  }

  @Override
  @NotNull
  public PsiElement getConstant() {
    return findNotNullChildByType(LSElementTypes.CONSTANT);
  }

  @Override
  @NotNull
  public PsiElement getLpar() {
    return findNotNullChildByType(LSElementTypes.LPAR);
  }

  @Override
  @Nullable
  public PsiElement getMaxpagesize() {
    return findChildByType(LSElementTypes.MAXPAGESIZE);
  }

  @Override
  @NotNull
  public PsiElement getRpar() {
    return findNotNullChildByType(LSElementTypes.RPAR);
  }

}
