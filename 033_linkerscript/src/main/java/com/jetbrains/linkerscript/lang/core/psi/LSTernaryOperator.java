/*
 * Models a conditional expression: the question mark and colon are required, and the operand
 * expressions come back together in one list.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface LSTernaryOperator extends LSExprBase {

  @NotNull
  List<LSExprBase> getExprBaseList();

  @NotNull
  PsiElement getColon();

  @NotNull
  PsiElement getQuestion();

}
