/*
 * Represents a MIN call of the form MIN ( expr , expr ) as a subtype of the shared expression
 * base. The operand expressions are read as a list of direct children. The keyword, the
 * parentheses and the comma are each fetched by token type as required children.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSExprBase;
import com.jetbrains.linkerscript.lang.core.psi.LSMinExpr;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LSMinExprImpl extends LSExprBaseImpl implements LSMinExpr {

  public LSMinExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitMinExpr(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<LSExprBase> getExprBaseList() {
    // Operands come back in source order, so for MIN(a, b) index 0 holds a and index 1 holds b. If
    // an operand failed to parse, the list simply holds fewer entries.
    List<LSExprBase> v = PsiTreeUtil.getChildrenOfTypeAsList(this, LSExprBase.class);
    return v;
  }

  @Override
  @NotNull
  public PsiElement getComma() {
    PsiElement v = findNotNullChildByType(LSElementTypes.COMMA);
    return v;
  }

  @Override
  @NotNull
  public PsiElement getLpar() {
    PsiElement v = findNotNullChildByType(LSElementTypes.LPAR);
    return v;
  }

  @Override
  @NotNull
  public PsiElement getMin() {
    PsiElement v = findNotNullChildByType(LSElementTypes.MIN);
    return v;
  }

  @Override
  @NotNull
  public PsiElement getRpar() {
    PsiElement v = findNotNullChildByType(LSElementTypes.RPAR);
    return v;
  }

}
