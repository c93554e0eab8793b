/*
 * PSI view of a keyword argument made of a required key identifier token and an optional
 * expression.
 */
package com.jetbrains.cidr.meson.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface KeywordArgument extends MesonArgument {

  @Nullable
  MesonExpression getMesonExpression();

  @NotNull
  PsiElement getKeyIdentifier();

}
