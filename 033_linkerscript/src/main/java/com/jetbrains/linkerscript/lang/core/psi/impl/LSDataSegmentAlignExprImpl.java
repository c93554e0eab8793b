/*
 * Represents a DATA_SEGMENT_ALIGN(...) expression node whose keyword, parentheses and separating
 * comma are all required children. Its argument expressions come back together as one list rather
 * than through separate getters.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.linkerscript.lang.core.psi.LSDataSegmentAlignExpr;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSExprBase;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LSDataSegmentAlignExprImpl extends LSExprBaseImpl implements LSDataSegmentAlignExpr {

  public LSDataSegmentAlignExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitDataSegmentAlignExpr(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // LSVisitor instances go to visitDataSegmentAlignExpr; others use the inherited accept.
    if (visitor instanceof LSVisitor) {
      accept((LSVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  /**
   * Returns the direct expression children in source order, so the argument before the comma is
   * element 0 and the one after is element 1; the list is empty, not null, when no expression
   * child exists.
   */
  @Override
  @NotNull
  public List<LSExprBase> getExprBaseList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, LSExprBase.class);
  }

  @Override
  @NotNull
  public PsiElement getComma() {
    return findNotNullChildByType(LSElementTypes.COMMA);
  }

  @Override
  @NotNull
  public PsiElement getDataSegmentAlign() {
    return findNotNullChildByType(LSElementTypes.DATA_SEGMENT_ALIGN);
  }

  @Override
  @NotNull
  public PsiElement getLpar() {
    return findNotNullChildByType(LSElementTypes.LPAR);
  }

  @Override
  @NotNull
  public PsiElement getRpar() {
    return findNotNullChildByType(LSElementTypes.RPAR);
  }

}
