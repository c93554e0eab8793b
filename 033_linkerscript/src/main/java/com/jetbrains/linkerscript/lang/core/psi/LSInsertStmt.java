/*
 * Typed accessors for an INSERT statement. Only the keyword is required; there are optional AFTER
 * or BEFORE tokens, a target name token of one of four kinds and a trailing semicolon.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LSInsertStmt extends LSElement {

  @Nullable
  PsiElement getAfter();

  @Nullable
  PsiElement getBefore();

  @Nullable
  PsiElement getDot();

  @Nullable
  PsiElement getIdentifier();

  @NotNull
  PsiElement getInsert();

  @Nullable
  PsiElement getMul();

  @Nullable
  PsiElement getSemiColon();

  @Nullable
  PsiElement getStringLiteral();

}
