package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LSSearchDirCommand extends LSElement {

  @Nullable
  PsiElement getIdentifier();

  @NotNull
  PsiElement getLpar();

  @NotNull
  PsiElement getRpar();

  @NotNull
  PsiElement getSearchDir();

  @Nullable
  PsiElement getStringLiteral();

  @Nullable
  PsiElement getWildcard();

}
