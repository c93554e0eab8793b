/*
 * Wraps the parenthesised attribute part of a memory declaration. It exposes the left and right
 * parenthesis tokens and sends visitors to visitMemoryDeclAttributes.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSMemoryDeclAttributes;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElementImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSMemoryDeclAttributesImpl extends LSElementImpl implements LSMemoryDeclAttributes {

  public LSMemoryDeclAttributesImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitMemoryDeclAttributes(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors that are not LSVisitor fall through to the superclass, so generic tree walkers
    // still reach this node.
    if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getLpar() {
    PsiElement v = findNotNullChildByType(LSElementTypes.LPAR);
    return v;
  }

  @Override
  @Nullable
  public PsiElement getRpar() {
    // Returns null when the closing parenthesis is absent, as in text the user has not finished
    // typing, so unlike getLpar the result must be checked before use.
    return findChildByType(LSElementTypes.RPAR);
  }

}
