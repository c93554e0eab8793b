/*
 * Typed accessors for an assert expression in which every token is non-null: keyword, parentheses,
 * comma and message string literal.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface LSAssertExpr extends LSExprBase {

  @NotNull
  PsiElement getAssert();

  @NotNull
  PsiElement getComma();

  @NotNull
  PsiElement getLpar();

  @NotNull
  PsiElement getRpar();

  @NotNull
  PsiElement getStringLiteral();

}
