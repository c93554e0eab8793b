package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSVersionDefinition;
import com.jetbrains.linkerscript.lang.core.psi.LSVersionIdentifier;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElementImpl;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSVersionDefinitionImpl extends LSElementImpl implements LSVersionDefinition {

  public LSVersionDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitVersionDefinition(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<LSVersionIdentifier> getVersionIdentifierList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, LSVersionIdentifier.class);
  }

  @Override
  @Nullable
  public PsiElement getExternSpec() {
    return findChildByType(LSElementTypes.EXTERN_SPEC);
  }

  @Override
  @Nullable
  public PsiElement getGlobal() {
    return findChildByType(LSElementTypes.GLOBAL);
  }

  @Override
  @Nullable
  public PsiElement getLbrace() {
    return findChildByType(LSElementTypes.LBRACE);
  }

  @Override
  @Nullable
  public PsiElement getLocal() {
    return findChildByType(LSElementTypes.LOCAL);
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
