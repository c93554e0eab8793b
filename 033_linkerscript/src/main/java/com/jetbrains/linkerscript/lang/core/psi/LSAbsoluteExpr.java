/*
 * Typed accessors for an ABSOLUTE call expression node, giving its keyword, its parentheses and
 * the operand it wraps.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LSAbsoluteExpr extends LSExprBase {

  /**
   * Redeclared as nullable, so a caller holding this type must check for a missing operand.
   */
  @Override
  @Nullable
  LSExprBase getExprBase();

  @NotNull
  PsiElement getAbsolute();

  @NotNull
  PsiElement getLpar();

  @Nullable
  PsiElement getRpar();

}
