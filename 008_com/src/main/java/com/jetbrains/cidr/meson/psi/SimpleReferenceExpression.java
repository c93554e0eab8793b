/*
 * Expression that names something by a single identifier token.
 */
package com.jetbrains.cidr.meson.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface SimpleReferenceExpression extends MesonExpression {

  @NotNull
  PsiElement getIdentifier();

}
