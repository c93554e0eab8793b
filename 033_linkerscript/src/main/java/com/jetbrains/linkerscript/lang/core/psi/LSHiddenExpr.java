/*
 * Typed accessors for a HIDDEN wrapper around a required symbol assignment, with required keyword
 * and parentheses.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface LSHiddenExpr extends LSExprBase {

  @NotNull
  LSSymbolAssignment getSymbolAssignment();

  @NotNull
  PsiElement getHidden();

  @NotNull
  PsiElement getLpar();

  @NotNull
  PsiElement getRpar();

}
