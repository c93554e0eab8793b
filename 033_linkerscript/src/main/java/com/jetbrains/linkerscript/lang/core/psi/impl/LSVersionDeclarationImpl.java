package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSVersionDeclaration;
import com.jetbrains.linkerscript.lang.core.psi.LSVersionDeclarationDep;
import com.jetbrains.linkerscript.lang.core.psi.LSVersionDefinition;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSNamedElementImpl;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSVersionDeclarationImpl extends LSNamedElementImpl implements LSVersionDeclaration {

  public LSVersionDeclarationImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitVersionDeclaration(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public LSVersionDeclarationDep getVersionDeclarationDep() {
    return findChildByClass(LSVersionDeclarationDep.class);
  }

  @Override
  @NotNull
  public List<LSVersionDefinition> getVersionDefinitionList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, LSVersionDefinition.class);
  }

  @Override
  @Nullable
  public PsiElement getDot() {
    return findChildByType(LSElementTypes.DOT);
  }

  @Override
  @Nullable
  public PsiElement getIdentifier() {
    return findChildByType(LSElementTypes.IDENTIFIER);
  }

  @Override
  @Nullable
  public PsiElement getLbrace() {
    return findChildByType(LSElementTypes.LBRACE);
  }

  @Override
  @Nullable
  public PsiElement getMul() {
    return findChildByType(LSElementTypes.MUL);
  }

  @Override
  @Nullable
  public PsiElement getRbrace() {
    return findChildByType(LSElementTypes.RBRACE);
  }

  @Override
  @Nullable
  public PsiElement getSemiColon() {
    return findChildByType(LSElementTypes.SEMI_COLON);
  }

  @Override
  @Nullable
  public PsiElement getStringLiteral() {
    return findChildByType(LSElementTypes.STRING_LITERAL);
  }

}
