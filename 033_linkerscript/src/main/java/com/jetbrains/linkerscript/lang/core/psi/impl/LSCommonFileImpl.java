/*
 * Represents a COMMON entry in the syntax tree, whose only required part is the COMMON keyword; an
 * identifier, a quoted string, a wildcard and the parentheses are each optional and come back as
 * null when not present as direct children.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSCommonFile;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElementImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSCommonFileImpl extends LSElementImpl implements LSCommonFile {

  public LSCommonFileImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitCommonFile(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // LSVisitor instances are sent to visitCommonFile, everything else to the inherited accept.
    if (visitor instanceof LSVisitor) {
      accept((LSVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @NotNull
  public PsiElement getCommon() {
    // Declared non-null, so every node of this kind is expected to hold a COMMON token as a direct
    // child, unlike the optional parts below.
    return findNotNullChildByType(LSElementTypes.COMMON);
  }

  @Override
  @Nullable
  public PsiElement getIdentifier() {
    return findChildByType(LSElementTypes.IDENTIFIER);
  }

  @Override
  @Nullable
  public PsiElement getLpar() {
    return findChildByType(LSElementTypes.LPAR);
  }

  @Override
  @Nullable
  public PsiElement getRpar() {
    return findChildByType(LSElementTypes.RPAR);
  }

  @Override
  @Nullable
  public PsiElement getStringLiteral() {
    return findChildByType(LSElementTypes.STRING_LITERAL);
  }

  @Override
  @Nullable
  public PsiElement getWildcard() {
    return findChildByType(LSElementTypes.WILDCARD);
  }

}
