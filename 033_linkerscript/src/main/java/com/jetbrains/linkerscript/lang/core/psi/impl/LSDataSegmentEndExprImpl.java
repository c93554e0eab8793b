/*
 * Wraps a parse-tree node for a DATA_SEGMENT_END expression and gives typed access to its keyword,
 * parentheses and inner expression, each found by searching the node's direct children by element
 * type or class. Visitors reach it through two accept overloads, and the generic one routes
 * LSVisitor instances to visitDataSegmentEndExpr.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSDataSegmentEndExpr;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSExprBase;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSDataSegmentEndExprImpl extends LSExprBaseImpl implements LSDataSegmentEndExpr {
  public LSDataSegmentEndExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitDataSegmentEndExpr(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Language-specific visitors get the typed callback, and any other visitor falls through to
    // the base class behaviour.
    if (visitor instanceof LSVisitor) {
      accept((LSVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @Nullable
  public LSExprBase getExprBase() {
    // Returns the first child that is an LSExprBase, or null when the parentheses hold no
    // expression.
    return findChildByClass(LSExprBase.class);
  }

  @NotNull
  @Override
  public PsiElement getDataSegmentEnd() {
    return findNotNullChildByType(LSElementTypes.DATA_SEGMENT_END);
  }

  @NotNull
  @Override
  public PsiElement getLpar() {
    return findNotNullChildByType(LSElementTypes.LPAR);
  }

  @Nullable
  @Override
  public PsiElement getRpar() {
    // Unlike the opening parenthesis, this token may be absent, so callers must handle a null
    // result.
    return findChildByType(LSElementTypes.RPAR);
  }
}
