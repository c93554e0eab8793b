/*
 * PSI node for a SUBALIGN expression, holding the SUBALIGN keyword, a left parenthesis, an operand
 * expression and a right parenthesis. Getters look up direct children by token type or PSI class,
 * and accept routes language visitors to visitSubalignExpr.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSExprBase;
import com.jetbrains.linkerscript.lang.core.psi.LSSubalignExpr;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSSubalignExprImpl extends LSExprBaseImpl implements LSSubalignExpr {

  public LSSubalignExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitSubalignExpr(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // An LSVisitor gets the SUBALIGN-specific callback; any other visitor falls back to the
    // superclass's generic handling.
    if (visitor instanceof LSVisitor) accept((LSVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public LSExprBase getExprBase() {
    // Returns the first direct expression child, or null when there is none. The keyword and LPAR
    // getters use the not-null lookup instead.
    return findChildByClass(LSExprBase.class);
  }

  @Override
  @NotNull
  public PsiElement getLpar() {
    return findNotNullChildByType(LSElementTypes.LPAR);
  }

  @Override
  @Nullable
  public PsiElement getRpar() {
    return findChildByType(LSElementTypes.RPAR);
  }

  @Override
  @NotNull
  public PsiElement getSubalign() {
    return findNotNullChildByType(LSElementTypes.SUBALIGN);
  }

}
