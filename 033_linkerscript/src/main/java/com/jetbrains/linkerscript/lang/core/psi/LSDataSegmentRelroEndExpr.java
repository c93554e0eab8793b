/*
 * Typed accessors for a data-segment-relro-end call with a required keyword, comma and
 * parentheses. Its argument expressions come back as a list in source order.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface LSDataSegmentRelroEndExpr extends LSExprBase {

  @NotNull
  List<LSExprBase> getExprBaseList();

  @NotNull
  PsiElement getComma();

  @NotNull
  PsiElement getDataSegmentRelroEnd();

  @NotNull
  PsiElement getLpar();

  @NotNull
  PsiElement getRpar();

}
