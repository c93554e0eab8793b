/*
 * Typed accessors for a LOG2CEIL call; the keyword and opening parenthesis are required.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LSLogToCeilExpr extends LSExprBase {

  /**
   * Redeclared as nullable, so the operand, like the closing parenthesis, may be missing and must
   * be null-checked.
   */
  @Override
  @Nullable
  LSExprBase getExprBase();

  @NotNull
  PsiElement getLog2Ceil();

  @NotNull
  PsiElement getLpar();

  @Nullable
  PsiElement getRpar();

}
