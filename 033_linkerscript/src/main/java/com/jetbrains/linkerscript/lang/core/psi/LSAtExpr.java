/*
 * Typed accessors for an AT call expression; the keyword and opening parenthesis are required,
 * while the operand and the closing parenthesis may be null.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LSAtExpr extends LSExprBase {

  @Override
  @Nullable
  LSExprBase getExprBase();

  @NotNull
  PsiElement getAt();

  @NotNull
  PsiElement getLpar();

  @Nullable
  PsiElement getRpar();

}
