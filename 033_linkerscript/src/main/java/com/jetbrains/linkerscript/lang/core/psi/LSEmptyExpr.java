/*
 * Expression node made of a single semicolon token, which is always present.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface LSEmptyExpr extends LSExprBase {

  @NotNull
  PsiElement getSemiColon();

}
