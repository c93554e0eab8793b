package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LSOriginExpr extends LSExprBase {

  @Nullable
  PsiElement getDot();

  @Nullable
  PsiElement getIdentifier();

  @NotNull
  PsiElement getLpar();

  @Nullable
  PsiElement getMul();

  @NotNull
  PsiElement getOrigin();

  @NotNull
  PsiElement getRpar();

  @Nullable
  PsiElement getStringLiteral();

}
