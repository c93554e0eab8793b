package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSExternCommand;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElementImpl;

import org.jetbrains.annotations.NotNull;

/*
 * PSI implementation of
 * {@link com.jetbrains.linkerscript.lang.core.psi.LSExternCommand}
 *
 * The EXTERN command node.
 */
public class LSExternCommandImpl extends LSElementImpl implements LSExternCommand {
  /**
   * LSExternCommandImpl
   * 
   * The EXTERN command node.
   * 
   * @param node for constructor AST tree
   */
  public LSExternCommandImpl(@NotNull ASTNode node) {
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
    visitor.visitExternCommand(this);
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
    // A plain PsiElementVisitor is routed to the generic dispatch, so only LSVisitor sees
    // visitExternCommand.
    if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
    else super.accept(visitor);
  }
  
  /**
   * Getter of the extern keyword token
   * 
   * @return The extern command word
   */
  @Override
  @NotNull
  public PsiElement getExtern() {
    // Declared not-null: the parser is expected to always place the EXTERN keyword in this node,
    // and a missing one throws here.
    return findNotNullChildByType(LSElementTypes.EXTERN);
  }
  
  /**
   * Getter of the left parenthesis token
   * 
   * @return the left parenthesis of the extern arguments
   */
  @Override
  @NotNull
  public PsiElement getLpar() {
    // Both parentheses are required children here, unlike GROUP, whose closing parenthesis may be
    // absent.
    return findNotNullChildByType(LSElementTypes.LPAR);
  }
  
  /**
   * Getter of the right parenthesis token
   * 
   * @return the right parenthesis of the extern arguments
   */
  @Override
  @NotNull
  public PsiElement getRpar() {
    // Returns the first RPAR child; a missing one throws rather than yielding null.
    return findNotNullChildByType(LSElementTypes.RPAR);
  }
}
