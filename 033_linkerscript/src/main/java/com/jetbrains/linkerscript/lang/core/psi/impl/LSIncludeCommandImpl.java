package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSIncludeCommand;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElementImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/*
 * PSI implementation of
 * {@link com.jetbrains.linkerscript.lang.core.psi.LSIncludeCommand}
 *
 * The INCLUDE command node.
 */
public class LSIncludeCommandImpl extends LSElementImpl implements LSIncludeCommand {
  /**
   * LSIncludeCommandImpl
   * 
   * The INCLUDE command node.
   * 
   * @param node for constructor AST tree
   */
  public LSIncludeCommandImpl(@NotNull ASTNode node) {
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
    visitor.visitIncludeCommand(this);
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
    // Non-LSVisitor visitors get the generic dispatch and never reach visitIncludeCommand.
    if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
    else super.accept(visitor);
  }
  
  /**
   * Getter of the identifier token
   * 
   * @return the identifier token, or null if absent
   */
  @Override
  @Nullable
  public PsiElement getIdentifier() {
    // The include target may be an identifier, a string literal or a wildcard, so all three
    // getters are nullable and usually one is set.
    return findChildByType(LSElementTypes.IDENTIFIER);
  }
  
  /**
   * Getter of the include keyword token
   * 
   * @return the INCLUDE command word
   */
  @Override
  @NotNull
  public PsiElement getInclude() {
    // The INCLUDE keyword is the one required child; a missing one throws.
    return findNotNullChildByType(LSElementTypes.INCLUDE);
  }
  
  /**
   * Getter of string literal
   * 
   * @return the string literal token, or null if absent
   */
  @Override
  @Nullable
  public PsiElement getStringLiteral() {
    // Null when the target is given as an identifier or wildcard instead.
    return findChildByType(LSElementTypes.STRING_LITERAL);
  }
  
  /**
   * Getter of the wildcard token
   * 
   * @return the wildcard token, or null if absent
   */
  @Override
  @Nullable
  public PsiElement getWildcard() {
    // Null unless the target is written as a wildcard token.
    return findChildByType(LSElementTypes.WILDCARD);
  }
}
