/*
 * Typed accessors for a LENGTH call whose keyword and parentheses are required. Its argument is
 * whichever of the dot, identifier, mul or string literal getters returns non-null.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LSLengthExpr extends LSExprBase {

  @Nullable
  PsiElement getDot();

  @Nullable
  PsiElement getIdentifier();

  @NotNull
  PsiElement getLength();

  @NotNull
  PsiElement getLpar();

  @Nullable
  PsiElement getMul();

  @NotNull
  PsiElement getRpar();

  @Nullable
  PsiElement getStringLiteral();

}
