package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface LSMinExpr extends LSExprBase {

  @NotNull
  List<LSExprBase> getExprBaseList();

  @NotNull
  PsiElement getComma();

  @NotNull
  PsiElement getLpar();

  @NotNull
  PsiElement getMin();

  @NotNull
  PsiElement getRpar();

}
