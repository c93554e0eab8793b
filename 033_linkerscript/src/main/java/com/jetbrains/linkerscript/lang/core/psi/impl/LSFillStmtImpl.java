package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSFillStmt;
import com.jetbrains.linkerscript.lang.core.psi.LSParenExpr;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElementImpl;

import org.jetbrains.annotations.NotNull;

/*
 * PSI implementation of
 * {@link com.jetbrains.linkerscript.lang.core.psi.LSFillStmt}
 *
 * The FILL statement node.
 */
public class LSFillStmtImpl extends LSElementImpl implements LSFillStmt {
  /**
   * LSFillStmtImpl
   * 
   * The FILL statement node.
   * 
   * @param node for constructor AST tree
   */
  public LSFillStmtImpl(@NotNull ASTNode node) {
    super(node);
  }
  
  /**
   * Accept visitor
   * 
   * Dispatches to the matching method of the LSVisitor
   * 
   * @param visitor The visitor object
   */
  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitFillStmt(this);
  }
  
  /**
   * Accept Psi Element visitor
   * 
   * Overrides the PsiElement accept() method
   * 
   * @param visitor The visitor object
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Non-LSVisitor visitors take the generic path, so visitFillStmt is reached only through an
    // LSVisitor.
    if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
    else super.accept(visitor);
  }
  
  /**
   * Getter of the fill statement parenthesis expression node
   * 
   * Contains the value given to the fill command.
   * 
   * @return the fill command expression
   */
  @Override
  @NotNull
  public LSParenExpr getParenExpr() {
    // The FILL value sits inside a parenthesised expression node, and this returns that node, not
    // its inner expression. It must be present or the lookup throws.
    return findNotNullChildByClass(LSParenExpr.class);
  }
  
  /**
   * Getter of fill statement command keyword token
   * 
   * @return the fill statement command token
   */
  @Override
  @NotNull
  public PsiElement getFill() {
    // Lookup is by token type, so only a direct FILL keyword child counts.
    return findNotNullChildByType(LSElementTypes.FILL);
  }
}
