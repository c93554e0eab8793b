package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface LSParenExpr extends LSExprBase {

  @NotNull
  PsiElement getLpar();

  @NotNull
  PsiElement getRpar();

}
