/*
 * Represents an AS_NEEDED(...) statement node, with getters for its keyword and both parentheses,
 * all declared non-null. It extends LSElementImpl rather than the LSExprBaseImpl base used by the
 * expression nodes. Visitors reach it through visitAsNeededStmt.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSAsNeededStmt;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElementImpl;

import org.jetbrains.annotations.NotNull;

public class LSAsNeededStmtImpl extends LSElementImpl implements LSAsNeededStmt {
  public LSAsNeededStmtImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitAsNeededStmt(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getAsNeeded() {
    // findNotNullChildByType is used for every child here, so the getters assume the parser always
    // places all three tokens under this node.
    PsiElement element = findNotNullChildByType(LSElementTypes.AS_NEEDED);
    return element;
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
