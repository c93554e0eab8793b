package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSNameIdentifierOwner;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Output section: name, optional address and type, colon, then a braced body and the optional region, load region, program headers and fill.
 */
public interface LSOutputSectionDescription extends LSNameIdentifierOwner {

  @Nullable
  LSAlignExpr getAlignExpr();

  @Nullable
  LSAtExpr getAtExpr();

  @NotNull
  List<LSInputSectionDescription> getInputSectionDescriptionList();

  @NotNull
  List<LSOutputSectionRegion> getOutputSectionRegionList();

  @Nullable
  LSOutputSectionPhdrs getOutputSectionPhdrs();

  @Nullable
  LSSectionAddressType getSectionAddressType();

  @Nullable
  LSSubalignExpr getSubalignExpr();

  @NotNull
  PsiElement getColon();

  @Nullable
  PsiElement getDiscard();

  @Nullable
  PsiElement getDot();

  @Nullable
  PsiElement getIdentifier();

  @Nullable
  PsiElement getLbrace();

  @Nullable
  PsiElement getMul();

  @Nullable
  PsiElement getOnlyIfRo();

  @Nullable
  PsiElement getOnlyIfRw();

  @Nullable
  PsiElement getRbrace();

  @Nullable
  PsiElement getStringLiteral();

}
