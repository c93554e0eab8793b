package com.jetbrains.cidr.meson.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public interface MesonFunctionExpression extends MesonExpression {

  @NotNull
  ArgumentList getArgumentList();

  /**
   * The ID token naming the function.
   */
  @NotNull
  PsiElement getFunctionIdentifier();

}
