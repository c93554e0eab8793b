/*
 * Describes a target command node whose keyword and both parentheses are always present, while its
 * argument tokens are each exposed through a nullable getter.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LSTargetCommand extends LSElement {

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

  @Nullable
  PsiElement getStringLiteral();

  @NotNull
  PsiElement getTarget();

}
