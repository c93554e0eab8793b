/*
 * Wraps a parse-tree node for a DATA_SEGMENT_RELRO_END call and exposes its keyword, both
 * parentheses, one comma and its argument expressions. Every token getter here expects its token
 * to exist, while the arguments come back as a list of direct children. The generic accept
 * forwards LSVisitor instances to visitDataSegmentRelroEndExpr and hands other visitors to the
 * base class.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.linkerscript.lang.core.psi.LSDataSegmentRelroEndExpr;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSExprBase;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LSDataSegmentRelroEndExprImpl extends LSExprBaseImpl implements LSDataSegmentRelroEndExpr {
  public LSDataSegmentRelroEndExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitDataSegmentRelroEndExpr(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof LSVisitor) {
      accept((LSVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @NotNull
  @Override
  public List<LSExprBase> getExprBaseList() {
    // Collects only direct LSExprBase children in tree order, so sub-expressions nested inside an
    // argument are not included, and an empty list rather than null is returned when there are
    // none.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, LSExprBase.class);
  }

  @NotNull
  @Override
  public PsiElement getComma() {
    // Finds the first comma child, which is expected to be present between the arguments.
    return findNotNullChildByType(LSElementTypes.COMMA);
  }

  @NotNull
  @Override
  public PsiElement getDataSegmentRelroEnd() {
    return findNotNullChildByType(LSElementTypes.DATA_SEGMENT_RELRO_END);
  }

  @NotNull
  @Override
  public PsiElement getLpar() {
    return findNotNullChildByType(LSElementTypes.LPAR);
  }

  @NotNull
  @Override
  public PsiElement getRpar() {
    return findNotNullChildByType(LSElementTypes.RPAR);
  }
}
