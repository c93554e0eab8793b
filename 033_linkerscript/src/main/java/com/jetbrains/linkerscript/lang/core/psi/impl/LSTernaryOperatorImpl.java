/*
 * PSI node for a conditional expression built from QUESTION and COLON tokens and its operand
 * expressions. The operands come back together as one list rather than through separate getters,
 * and both operator tokens are required children.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSExprBase;
import com.jetbrains.linkerscript.lang.core.psi.LSTernaryOperator;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LSTernaryOperatorImpl extends LSExprBaseImpl implements LSTernaryOperator {

  public LSTernaryOperatorImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitTernaryOperator(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // An LSVisitor gets visitTernaryOperator, and any other visitor is handled by the superclass.
    if (visitor instanceof LSVisitor) accept((LSVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<LSExprBase> getExprBaseList() {
    // Returns the direct LSExprBase children in source order, so for 'a ? b : c' the list is [a,
    // b, c]. The list is never null and is empty when there are no operand children, so check its
    // size before indexing.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, LSExprBase.class);
  }

  @Override
  @NotNull
  public PsiElement getColon() {
    return findNotNullChildByType(LSElementTypes.COLON);
  }

  @Override
  @NotNull
  public PsiElement getQuestion() {
    return findNotNullChildByType(LSElementTypes.QUESTION);
  }

}
