/*
 * Typed accessors for an ENTRY command whose operand is one of four optional token kinds. Unlike
 * the expression types, it extends LSElement rather than LSExprBase, so it has no
 * nested-expression getter.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LSEntryCommand extends LSElement {

  @Nullable
  PsiElement getDot();

  @NotNull
  PsiElement getEntry();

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

}
