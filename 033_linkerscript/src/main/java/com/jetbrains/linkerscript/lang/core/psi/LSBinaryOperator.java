/*
 * Typed accessors for a binary operator expression. The operands come back as one list, and each
 * operator has its own getter that returns null unless that operator token is the one present. To
 * find which operator was written, test the getters for non-null.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LSBinaryOperator extends LSExprBase {

  /**
   * The operands are in source order. Check the size before indexing, because the list type does
   * not guarantee two entries.
   */
  @NotNull
  List<LSExprBase> getExprBaseList();

  @Nullable
  PsiElement getAmp();

  @Nullable
  PsiElement getAmpamp();

  @Nullable
  PsiElement getBitOr();

  @Nullable
  PsiElement getDiv();

  @Nullable
  PsiElement getEq();

  @Nullable
  PsiElement getGeq();

  @Nullable
  PsiElement getGt();

  @Nullable
  PsiElement getLeq();

  @Nullable
  PsiElement getLshift();

  @Nullable
  PsiElement getLt();

  @Nullable
  PsiElement getMinus();

  @Nullable
  PsiElement getMod();

  @Nullable
  PsiElement getMul();

  @Nullable
  PsiElement getNeq();

  @Nullable
  PsiElement getOror();

  @Nullable
  PsiElement getPlus();

  @Nullable
  PsiElement getRshift();

}
