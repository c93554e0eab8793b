package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSExprBase;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSExprBaseImplMixin;

import org.jetbrains.annotations.NotNull;

/*
 * PSI implementation of
 * {@link com.jetbrains.linkerscript.lang.core.psi.LSExprBase}
 */
public class LSExprBaseImpl extends LSExprBaseImplMixin implements LSExprBase {
  /**
   * LSExprBaseImpl
   * 
   * @param node the AST node of this element
   */
  public LSExprBaseImpl(@NotNull ASTNode node) {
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
    visitor.visitExprBase(this);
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
    // Only LSVisitor gets the typed visit; any other visitor falls back to the generic PsiElement
    // dispatch.
    if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
    else super.accept(visitor);
  }
  
  /**
   * Get the ExprBase node element
   * 
   * @return the child ExprBase node
   */
  @Override
  @NotNull
  public LSExprBase getExprBase() {
    // The child must exist; findNotNullChildByClass fails rather than returning null, so callers
    // need no null check. The first matching child is returned.
    return findNotNullChildByClass(LSExprBase.class);
  }
}
