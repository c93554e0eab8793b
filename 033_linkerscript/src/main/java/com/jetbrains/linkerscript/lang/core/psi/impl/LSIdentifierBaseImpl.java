package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSIdentifierBase;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSNamedElementImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/*
 * PSI implementation of
 * {@link com.jetbrains.linkerscript.lang.core.psi.LSIdentifierBase}
 */
public class LSIdentifierBaseImpl extends LSNamedElementImpl implements LSIdentifierBase {
  /**
   * LSIdentifierBaseImpl
   * 
   * @param node the AST node of this element
   */
  public LSIdentifierBaseImpl(@NotNull ASTNode node) {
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
    visitor.visitIdentifierBase(this);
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
    // Only LSVisitor reaches visitIdentifierBase; others get the generic dispatch.
    if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
    else super.accept(visitor);
  }
  
  /**
   * Get a '.' token Psi element
   * 
   * @return DOT token
   */
  @Override
  @Nullable
  public PsiElement getDot() {
    // The identifier may be a DOT, IDENTIFIER, MUL or STRING_LITERAL token, so each getter may
    // return null and callers try them in turn.
    return findChildByType(LSElementTypes.DOT);
  }
  
  /**
   * Get a IDENTIFIER Token Psi element
   * 
   * @return Reference to the ID token
   */
  @Override
  @Nullable
  public PsiElement getIdentifier() {
    // Null when the name is written some other way, for example as a quoted string.
    return findChildByType(LSElementTypes.IDENTIFIER);
  }
  
  /**
   * Get a MUL Token Psi element
   * 
   * @return Reference to the MUL token
   */
  @Override
  @Nullable
  public PsiElement getMul() {
    // Non-null only when the name is the MUL token.
    return findChildByType(LSElementTypes.MUL);
  }
  
  /**
   * Get a STRING_LITERAL Token Psi element
   * 
   * @return Reference to a STRING_LITERAL token
   */
  @Override
  @Nullable
  public PsiElement getStringLiteral() {
    // The returned token still includes the literal's own text, quotes and all, as the lexer
    // produced it.
    return findChildByType(LSElementTypes.STRING_LITERAL);
  }
}
