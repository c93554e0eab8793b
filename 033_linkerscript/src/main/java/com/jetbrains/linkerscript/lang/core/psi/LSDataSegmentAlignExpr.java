/*
 * Typed accessors for a data-segment-align call whose keyword, comma and parentheses are all
 * required. Its argument expressions come back in source order.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface LSDataSegmentAlignExpr extends LSExprBase {

  @NotNull
  List<LSExprBase> getExprBaseList();

  @NotNull
  PsiElement getComma();

  @NotNull
  PsiElement getDataSegmentAlign();

  @NotNull
  PsiElement getLpar();

  @NotNull
  PsiElement getRpar();

}
