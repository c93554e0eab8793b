/*
 * Typed accessors for a CONSTANT lookup expression. Of the two page-size keyword getters, the one
 * whose keyword is not written returns null.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LSConstantExpr extends LSExprBase {

  @Nullable
  PsiElement getCommonpagesize();

  @NotNull
  PsiElement getConstant();

  @NotNull
  PsiElement getLpar();

  @Nullable
  PsiElement getMaxpagesize();

  @NotNull
  PsiElement getRpar();

}
