/*
 * Typed accessors for an ALIGN call: its operand expressions come back as a list in source order,
 * and the comma getter returns null when no comma was parsed.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LSAlignExpr extends LSExprBase {

  @NotNull
  List<LSExprBase> getExprBaseList();

  @NotNull
  PsiElement getAlign();

  @Nullable
  PsiElement getComma();

  @NotNull
  PsiElement getLpar();

  @NotNull
  PsiElement getRpar();

}
