/*
 * Wraps a parsed AT expression node, made of the AT keyword, an opening parenthesis, an inner
 * expression and a closing parenthesis. Each part comes from a getter that searches the node's
 * direct children.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSAtExpr;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSExprBase;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSAtExprImpl extends LSExprBaseImpl implements LSAtExpr {

  public LSAtExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitAtExpr(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Typed visitors get visitAtExpr; any other visitor goes to the inherited accept.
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
    return findChildByClass(LSExprBase.class);
  }

  @Override
  @NotNull
  public PsiElement getAt() {
    return findNotNullChildByType(LSElementTypes.AT);
  }

  @Override
  @NotNull
  public PsiElement getLpar() {
    return findNotNullChildByType(LSElementTypes.LPAR);
  }

  /**
   * The closing parenthesis is nullable while AT and the opening one are declared non-null, so a
   * node with an unclosed call can still exist and callers must check this for null.
   */
  @Override
  @Nullable
  public PsiElement getRpar() {
    return findChildByType(LSElementTypes.RPAR);
  }

}
