/*
 * Typed accessors for a data-segment-end call; the keyword and opening parenthesis are required,
 * but the operand and closing parenthesis may be null.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LSDataSegmentEndExpr extends LSExprBase {

  @Override
  @Nullable
  LSExprBase getExprBase();

  @NotNull
  PsiElement getDataSegmentEnd();

  @NotNull
  PsiElement getLpar();

  @Nullable
  PsiElement getRpar();

}
