package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LSOutputCommand extends LSElement {

  @Nullable
  PsiElement getIdentifier();

  @NotNull
  PsiElement getLpar();

  @NotNull
  PsiElement getOutput();

  @NotNull
  PsiElement getRpar();

  @Nullable
  PsiElement getStringLiteral();

  @Nullable
  PsiElement getWildcard();

}
