package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.linkerscript.lang.core.psi.LSAlignExpr;
import com.jetbrains.linkerscript.lang.core.psi.LSAtExpr;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSInputSectionDescription;
import com.jetbrains.linkerscript.lang.core.psi.LSOutputSectionDescription;
import com.jetbrains.linkerscript.lang.core.psi.LSOutputSectionPhdrs;
import com.jetbrains.linkerscript.lang.core.psi.LSOutputSectionRegion;
import com.jetbrains.linkerscript.lang.core.psi.LSSectionAddressType;
import com.jetbrains.linkerscript.lang.core.psi.LSSubalignExpr;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSNamedElementImpl;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSOutputSectionDescriptionImpl extends LSNamedElementImpl implements LSOutputSectionDescription {

  public LSOutputSectionDescriptionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitOutputSectionDescription(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public LSAlignExpr getAlignExpr() {
    return findChildByClass(LSAlignExpr.class);
  }

  @Override
  @Nullable
  public LSAtExpr getAtExpr() {
    return findChildByClass(LSAtExpr.class);
  }

  @Override
  @NotNull
  public List<LSInputSectionDescription> getInputSectionDescriptionList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, LSInputSectionDescription.class);
  }

  @Override
  @NotNull
  public List<LSOutputSectionRegion> getOutputSectionRegionList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, LSOutputSectionRegion.class);
  }

  @Override
  @Nullable
  public LSOutputSectionPhdrs getOutputSectionPhdrs() {
    return findChildByClass(LSOutputSectionPhdrs.class);
  }

  @Override
  @Nullable
  public LSSectionAddressType getSectionAddressType() {
    return findChildByClass(LSSectionAddressType.class);
  }

  @Override
  @Nullable
  public LSSubalignExpr getSubalignExpr() {
    return findChildByClass(LSSubalignExpr.class);
  }

  @Override
  @NotNull
  public PsiElement getColon() {
    return findNotNullChildByType(LSElementTypes.COLON);
  }

  @Override
  @Nullable
  public PsiElement getDiscard() {
    return findChildByType(LSElementTypes.DISCARD);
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
  public PsiElement getOnlyIfRo() {
    return findChildByType(LSElementTypes.ONLY_IF_RO);
  }

  @Override
  @Nullable
  public PsiElement getOnlyIfRw() {
    return findChildByType(LSElementTypes.ONLY_IF_RW);
  }

  @Override
  @Nullable
  public PsiElement getRbrace() {
    return findChildByType(LSElementTypes.RBRACE);
  }

  @Override
  @Nullable
  public PsiElement getStringLiteral() {
    return findChildByType(LSElementTypes.STRING_LITERAL);
  }

}
