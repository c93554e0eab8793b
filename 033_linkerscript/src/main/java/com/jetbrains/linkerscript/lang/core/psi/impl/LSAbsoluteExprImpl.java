/*
 * Gives typed access to the children of an ABSOLUTE(...) expression node in the linker-script PSI
 * tree, built over the parser's ASTNode. The accept overloads route visitors to visitAbsoluteExpr,
 * and each getter scans the node's direct children for the first match of a token type or class.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSAbsoluteExpr;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSExprBase;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSAbsoluteExprImpl extends LSExprBaseImpl implements LSAbsoluteExpr {
  public LSAbsoluteExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitAbsoluteExpr(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Double dispatch: only an LSVisitor has visitAbsoluteExpr, so any other visitor gets the
    // superclass's generic handling.
    if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public LSExprBase getExprBase() {
    // Returns the first direct child that is any LSExprBase, or null when no operand expression
    // was parsed inside the parentheses.
    return (LSExprBase) findChildByClass(LSExprBase.class);
  }

  @Override
  @NotNull
  public PsiElement getAbsolute() {
    PsiElement element = findNotNullChildByType(LSElementTypes.ABSOLUTE);
    return element;
  }

  @Override
  @NotNull
  public PsiElement getLpar() {
    PsiElement element = findNotNullChildByType(LSElementTypes.LPAR);
    return element;
  }

  @Override
  @Nullable
  public PsiElement getRpar() {
    // Unlike LPAR, the closing parenthesis is nullable here, so callers must check it before use.
    return findChildByType(LSElementTypes.RPAR);
  }

}
