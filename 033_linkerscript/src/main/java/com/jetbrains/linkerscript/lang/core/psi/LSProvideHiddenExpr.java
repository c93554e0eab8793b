package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface LSProvideHiddenExpr extends LSExprBase {

  @NotNull
  LSSymbolAssignment getSymbolAssignment();

  @NotNull
  PsiElement getLpar();

  @NotNull
  PsiElement getProvideHidden();

  @NotNull
  PsiElement getRpar();

}
