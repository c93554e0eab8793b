/*
 * Typed accessors for an exclude-file statement, which LSInputSectionsList returns as a list; its
 * keyword and both parentheses are non-null.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElement;

import org.jetbrains.annotations.NotNull;

public interface LSExcludeFileStmt extends LSElement {

  @NotNull
  PsiElement getExcludeFile();

  @NotNull
  PsiElement getLpar();

  @NotNull
  PsiElement getRpar();

}
