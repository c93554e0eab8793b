/*
 * Typed accessors for a DEFINED call with a required keyword and parentheses. The queried name is
 * whichever of the dot, identifier, mul or string literal getters returns non-null.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LSDefinedExpr extends LSExprBase {

  @NotNull
  PsiElement getDefined();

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
