package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * SIZEOF(section) expression.
 */
public interface LSSizeofExpr extends LSExprBase {

  @Nullable
  PsiElement getDot();

  @Nullable
  PsiElement getIdentifier();

  @NotNull
  PsiElement getLpar();

  @Nullable
  PsiElement getMul();

  @NotNull
  PsiElement getRpar();

  @NotNull
  PsiElement getSizeof();

  @Nullable
  PsiElement getStringLiteral();

}
