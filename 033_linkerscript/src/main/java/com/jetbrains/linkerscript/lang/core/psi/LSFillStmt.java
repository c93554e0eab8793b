/*
 * Typed accessors for a FILL statement: a keyword plus a required parenthesized expression node.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElement;

import org.jetbrains.annotations.NotNull;

public interface LSFillStmt extends LSElement {

  @NotNull
  PsiElement getFill();

  @NotNull
  LSParenExpr getParenExpr();

}
