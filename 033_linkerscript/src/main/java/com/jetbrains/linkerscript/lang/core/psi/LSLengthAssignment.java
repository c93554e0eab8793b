/*
 * Typed accessors for a length assignment: a LENGTH keyword, an assignment token and a right-hand
 * expression, all non-null.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElement;

import org.jetbrains.annotations.NotNull;

public interface LSLengthAssignment extends LSElement {

  @NotNull
  LSExprBase getExprBase();

  @NotNull
  PsiElement getAssign();

  @NotNull
  PsiElement getLength();

}
