package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSNameIdentifierOwner;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One section of an OVERLAY statement, named like an output section.
 */
public interface LSOverlaySectionDescription extends LSNameIdentifierOwner {

  @NotNull
  List<LSInputSectionDescription> getInputSectionDescriptionList();

  @NotNull
  List<LSOutputSectionRegion> getOutputSectionRegionList();

  @Nullable
  LSOutputSectionPhdrs getOutputSectionPhdrs();

  @Nullable
  PsiElement getColon();

  @Nullable
  PsiElement getDot();

  @Nullable
  PsiElement getIdentifier();

  @Nullable
  PsiElement getLbrace();

  @Nullable
  PsiElement getMul();

  @Nullable
  PsiElement getRbrace();

  @Nullable
  PsiElement getStringLiteral();

}
