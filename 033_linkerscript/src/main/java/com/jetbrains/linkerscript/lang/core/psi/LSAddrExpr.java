/*
 * Typed accessors for an ADDR call expression, whose keyword and both parentheses are always
 * present.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LSAddrExpr extends LSExprBase {

  @NotNull
  PsiElement getAddr();

  /**
   * The dot, identifier, mul and string literal getters are the alternative operand tokens, and
   * each returns null when its token is absent.
   */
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
