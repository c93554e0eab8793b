/*
 * Typed accessors for an as-needed statement, which LSGroupCommand returns as a list; its keyword
 * and both parentheses are always non-null.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElement;

import org.jetbrains.annotations.NotNull;

public interface LSAsNeededStmt extends LSElement {

  @NotNull
  PsiElement getAsNeeded();

  @NotNull
  PsiElement getLpar();

  @NotNull
  PsiElement getRpar();

}
