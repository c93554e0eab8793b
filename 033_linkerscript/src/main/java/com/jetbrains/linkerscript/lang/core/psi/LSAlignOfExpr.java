/*
 * Typed accessors for an ALIGNOF call whose keyword and parentheses are required. The operand is
 * read by checking which of the dot, identifier, mul or string literal getters is non-null.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LSAlignOfExpr extends LSExprBase {

  @NotNull
  PsiElement getAlignof();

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

  @Nullable
  PsiElement getStringLiteral();

}
