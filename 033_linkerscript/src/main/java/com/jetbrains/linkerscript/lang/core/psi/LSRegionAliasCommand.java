package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSNameIdentifierOwner;

import org.jetbrains.annotations.NotNull;

public interface LSRegionAliasCommand extends LSNameIdentifierOwner {

  @NotNull
  PsiElement getComma();

  @NotNull
  PsiElement getLpar();

  @NotNull
  PsiElement getRegionAlias();

  @NotNull
  PsiElement getRpar();

}
