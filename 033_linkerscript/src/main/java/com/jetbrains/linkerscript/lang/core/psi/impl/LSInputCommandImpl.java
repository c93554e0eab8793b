/*
 * Wraps the parse-tree node for an input command and exposes its INPUT keyword and its two
 * parentheses as required tokens; visitors are routed to visitInputCommand.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSInputCommand;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElementImpl;

import org.jetbrains.annotations.NotNull;

public class LSInputCommandImpl extends LSElementImpl implements LSInputCommand {

  public LSInputCommandImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitInputCommand(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors that are not LSVisitor fall back to the generic platform dispatch, so ordinary PSI
    // visitors still reach this node.
    if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getInput() {
    // Required child: a missing token is treated as an error rather than returned as null.
    PsiElement child = findNotNullChildByType(LSElementTypes.INPUT);
    return child;
  }

  @Override
  @NotNull
  public PsiElement getLpar() {
    PsiElement child = findNotNullChildByType(LSElementTypes.LPAR);
    return child;
  }

  @Override
  @NotNull
  public PsiElement getRpar() {
    PsiElement child = findNotNullChildByType(LSElementTypes.RPAR);
    return child;
  }

}
