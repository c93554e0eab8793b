/*
 * PSI node for a version declaration dependency whose children may include an identifier, DOT, MUL
 * or string literal token. Behaviour beyond child lookup and visitor dispatch comes from
 * LSVersionDeclarationDepImplMixin, which this class extends.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSVersionDeclarationDep;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSVersionDeclarationDepImplMixin;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSVersionDeclarationDepImpl extends LSVersionDeclarationDepImplMixin implements LSVersionDeclarationDep {

  public LSVersionDeclarationDepImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitVersionDeclarationDep(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // An LSVisitor receives visitVersionDeclarationDep, and any other visitor is passed to the
    // mixin superclass.
    if (visitor instanceof LSVisitor) accept((LSVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getDot() {
    // Each getter returns the first direct child of its token type, or null. A node holding only
    // an identifier yields null from getDot, getMul and getStringLiteral.
    return findChildByType(LSElementTypes.DOT);
  }

  @Override
  @Nullable
  public PsiElement getIdentifier() {
    return findChildByType(LSElementTypes.IDENTIFIER);
  }

  @Override
  @Nullable
  public PsiElement getMul() {
    return findChildByType(LSElementTypes.MUL);
  }

  @Override
  @Nullable
  public PsiElement getStringLiteral() {
    return findChildByType(LSElementTypes.STRING_LITERAL);
  }

}
