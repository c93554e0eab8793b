/*
 * Represents a subalign expression: the keyword and left parenthesis are always present, while the
 * inner expression and right parenthesis may be null.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LSSubalignExpr extends LSExprBase {

  @NotNull
  PsiElement getLpar();

  @Nullable
  PsiElement getRpar();

  @NotNull
  PsiElement getSubalign();

  @Override
  @Nullable
  LSExprBase getExprBase();

}
