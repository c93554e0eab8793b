/*
 * Wraps a parse-tree node for an empty expression made of a lone semicolon, exposed through one
 * getter and visited through visitEmptyExpr.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSEmptyExpr;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;

import org.jetbrains.annotations.NotNull;

public class LSEmptyExprImpl extends LSExprBaseImpl implements LSEmptyExpr {
  public LSEmptyExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitEmptyExpr(this);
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
  public PsiElement getSemiColon() {
    // Expects the semicolon child to be present, because it is the only token this node is built
    // from.
    return findNotNullChildByType(LSElementTypes.SEMI_COLON);
  }
}
