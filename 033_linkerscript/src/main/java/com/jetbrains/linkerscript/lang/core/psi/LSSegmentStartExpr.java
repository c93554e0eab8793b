package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * SEGMENT_START(segment, default) expression.
 */
public interface LSSegmentStartExpr extends LSExprBase {

  @NotNull
  LSExprBase getExprBase();

  @NotNull
  PsiElement getComma();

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

  @NotNull
  PsiElement getSegmentStart();

  @Nullable
  PsiElement getStringLiteral();

}
