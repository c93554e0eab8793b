package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSHiddenExpr;
import com.jetbrains.linkerscript.lang.core.psi.LSSymbolAssignment;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;

import org.jetbrains.annotations.NotNull;

/*
 * PSI implementation of
 * {@link com.jetbrains.linkerscript.lang.core.psi.LSHiddenExpr}
 *
 * The HIDDEN expression node.
 */
public class LSHiddenExprImpl extends LSExprBaseImpl implements LSHiddenExpr {
  /**
   * LSHiddenExprImpl
   * 
   * The HIDDEN expression node.
   * 
   * @param node for constructor AST tree
   */
  public LSHiddenExprImpl(@NotNull ASTNode node) {
    super(node);
  }
  
  /**
   * Accept visitor
   * 
   * Overrides the LSExprBaseImpl accept() method
   * 
   * @param visitor The visitor object
   */
  @Override
  public void accept(@NotNull LSVisitor visitor) {
    // Overrides the base dispatch so an LSVisitor gets visitHiddenExpr, not visitExprBase.
    visitor.visitHiddenExpr(this);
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
    // Repeated here so the typed dispatch resolves to this class's visitHiddenExpr override.
    if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
    else super.accept(visitor);
  }
  
  /**
   * Getter of the symbol assignment expression node
   * 
   * @return the symbol assignment node
   */
  @Override
  @NotNull
  public LSSymbolAssignment getSymbolAssignment() {
    // Exactly one symbol assignment is expected inside HIDDEN( ... ); a missing one throws instead
    // of returning null.
    return findNotNullChildByClass(LSSymbolAssignment.class);
  }
  
  /**
   * Getter of the hidden keyword token
   * 
   * @return hidden keyword token
   */
  @Override
  @NotNull
  public PsiElement getHidden() {
    // Found by token type among direct children; absence throws.
    return findNotNullChildByType(LSElementTypes.HIDDEN);
  }
  
  /**
   * Getter of the left parenthesis token
   * 
   * @return the left parenthesis of the hidden expression
   */
  @Override
  @NotNull
  public PsiElement getLpar() {
    return findNotNullChildByType(LSElementTypes.LPAR);
  }
  
  /**
   * Getter of the right parenthesis token
   * 
   * @return the right parenthesis of the hidden expression
   */
  @Override
  @NotNull
  public PsiElement getRpar() {
    // Both parentheses are required here, unlike GROUP's closing parenthesis.
    return findNotNullChildByType(LSElementTypes.RPAR);
  }
}
