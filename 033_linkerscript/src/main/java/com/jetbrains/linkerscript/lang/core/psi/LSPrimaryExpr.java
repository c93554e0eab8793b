package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface LSPrimaryExpr extends LSExprBase {

  @Nullable
  LSExprBase getExprBase();

  @Nullable
  PsiElement getBang();

  @Nullable
  PsiElement getDot();

  @Nullable
  PsiElement getIdentifier();

  @Nullable
  PsiElement getInt();

  @Nullable
  PsiElement getMinus();

  @Nullable
  PsiElement getMul();

  @Nullable
  PsiElement getPlus();

  @Nullable
  PsiElement getSizeofHeaders();

  @Nullable
  PsiElement getStringLiteral();

  @Nullable
  PsiElement getTilde();

}
