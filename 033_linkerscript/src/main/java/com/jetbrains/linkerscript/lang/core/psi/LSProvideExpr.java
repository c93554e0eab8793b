package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface LSProvideExpr extends LSExprBase {

  @NotNull
  LSSymbolAssignment getSymbolAssignment();

  @NotNull
  PsiElement getLpar();

  @NotNull
  PsiElement getProvide();

  @NotNull
  PsiElement getRpar();

}
