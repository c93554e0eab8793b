/*
 * Represents a binary operation node in the syntax tree. Its operand expressions come back as a
 * list, and its operator is found by asking each token getter; the getters for absent tokens
 * return null. Visitors are dispatched through the same typed-or-inherited accept scheme as the
 * other expression nodes.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.linkerscript.lang.core.psi.LSBinaryOperator;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSExprBase;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSBinaryOperatorImpl extends LSExprBaseImpl implements LSBinaryOperator {

  public LSBinaryOperatorImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitBinaryOperator(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // An LSVisitor is routed to visitBinaryOperator; other visitors fall back to the inherited
    // accept.
    if (visitor instanceof LSVisitor) {
      accept((LSVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  /**
   * Collects every direct child that is an expression, in source order, and returns an empty list
   * rather than null when there are none; operands nested deeper in the tree are not included
   * because only direct children are scanned.
   */
  @Override
  @NotNull
  public List<LSExprBase> getExprBaseList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, LSExprBase.class);
  }

  /**
   * Each operator getter returns the first direct child token of its type or null; for a node
   * holding two expressions with a PLUS token between them, getExprBaseList returns both and
   * getPlus returns the token while getMinus, getMul and the rest return null.
   */
  @Override
  @Nullable
  public PsiElement getAmp() {
    return findChildByType(LSElementTypes.AMP);
  }

  @Override
  @Nullable
  public PsiElement getAmpamp() {
    return findChildByType(LSElementTypes.AMPAMP);
  }

  @Override
  @Nullable
  public PsiElement getBitOr() {
    return findChildByType(LSElementTypes.BIT_OR);
  }

  @Override
  @Nullable
  public PsiElement getDiv() {
    return findChildByType(LSElementTypes.DIV);
  }

  @Override
  @Nullable
  public PsiElement getEq() {
    return findChildByType(LSElementTypes.EQ);
  }

  @Override
  @Nullable
  public PsiElement getGeq() {
    return findChildByType(LSElementTypes.GEQ);
  }

  @Override
  @Nullable
  public PsiElement getGt() {
    return findChildByType(LSElementTypes.GT);
  }

  @Override
  @Nullable
  public PsiElement getLeq() {
    return findChildByType(LSElementTypes.LEQ);
  }

  @Override
  @Nullable
  public PsiElement getLshift() {
    return findChildByType(LSElementTypes.LSHIFT);
  }

  @Override
  @Nullable
  public PsiElement getLt() {
    return findChildByType(LSElementTypes.LT);
  }

  @Override
  @Nullable
  public PsiElement getMinus() {
    return findChildByType(LSElementTypes.MINUS);
  }

  @Override
  @Nullable
  public PsiElement getMod() {
    return findChildByType(LSElementTypes.MOD);
  }

  @Override
  @Nullable
  public PsiElement getMul() {
    return findChildByType(LSElementTypes.MUL);
  }

  @Override
  @Nullable
  public PsiElement getNeq() {
    return findChildByType(LSElementTypes.NEQ);
  }

  @Override
  @Nullable
  public PsiElement getOror() {
    return findChildByType(LSElementTypes.OROR);
  }

  @Override
  @Nullable
  public PsiElement getPlus() {
    return findChildByType(LSElementTypes.PLUS);
  }

  @Override
  @Nullable
  public PsiElement getRshift() {
    return findChildByType(LSElementTypes.RSHIFT);
  }

}
