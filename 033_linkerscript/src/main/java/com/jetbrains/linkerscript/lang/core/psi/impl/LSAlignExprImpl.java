/*
 * Represents an ALIGN(...) expression node whose parentheses hold LSExprBase operands and an
 * optional comma. An LSVisitor is dispatched to visitAlignExpr. The getters read the node's direct
 * children, finding tokens by element type and operands by class.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.linkerscript.lang.core.psi.LSAlignExpr;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSExprBase;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSAlignExprImpl extends LSExprBaseImpl implements LSAlignExpr {
  public LSAlignExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitAlignExpr(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<LSExprBase> getExprBaseList() {
    // Collects only direct LSExprBase children, in source order, so when a comma is present the
    // operand before it comes first. The list is empty rather than null when no operand was
    // parsed.
    List<LSExprBase> list = PsiTreeUtil.getChildrenOfTypeAsList(this, LSExprBase.class);
    return list;
  }

  @Override
  @NotNull
  public PsiElement getAlign() {
    PsiElement element = findNotNullChildByType(LSElementTypes.ALIGN);
    return element;
  }

  /**
   * This is nullable, unlike the keyword and the parentheses, so callers can use it to tell
   * whether the operands were separated by a comma.
   */
  @Override
  @Nullable
  public PsiElement getComma() {
    return findChildByType(LSElementTypes.COMMA);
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

}
