package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LSNextExpr extends LSExprBase {

  @Nullable
  LSExprBase getExprBase();

  @NotNull
  PsiElement getLpar();

  @NotNull
  PsiElement getNext();

  @Nullable
  PsiElement getRpar();

}
