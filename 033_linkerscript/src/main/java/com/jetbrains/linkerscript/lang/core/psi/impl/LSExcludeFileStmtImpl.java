/*
 * Wraps a parse-tree node for an EXCLUDE_FILE statement and exposes only its keyword and its two
 * parentheses, all of which are required. Whatever lies between the parentheses has no getter in
 * this class and must be read from the node's children directly.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSExcludeFileStmt;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElementImpl;

import org.jetbrains.annotations.NotNull;

public class LSExcludeFileStmtImpl extends LSElementImpl implements LSExcludeFileStmt {
  public LSExcludeFileStmtImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Typed visitor callback used by the generic accept below.
   */
  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitExcludeFileStmt(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Non-LSVisitor visitors are passed to the LSElementImpl behaviour.
    if (visitor instanceof LSVisitor) {
      accept((LSVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @NotNull
  @Override
  public PsiElement getExcludeFile() {
    return findNotNullChildByType(LSElementTypes.EXCLUDE_FILE);
  }

  @NotNull
  @Override
  public PsiElement getLpar() {
    return findNotNullChildByType(LSElementTypes.LPAR);
  }

  @NotNull
  @Override
  public PsiElement getRpar() {
    // Expects a closing parenthesis child, and the lookup fails if the node lacks one.
    return findNotNullChildByType(LSElementTypes.RPAR);
  }
}
