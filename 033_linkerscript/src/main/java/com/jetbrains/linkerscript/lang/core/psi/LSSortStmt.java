package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElement;

import org.jetbrains.annotations.NotNull;

/**
 * SORT(CONSTRUCTORS) inside an output section.
 */
public interface LSSortStmt extends LSElement {

  @NotNull
  PsiElement getConstructors();

  @NotNull
  PsiElement getLpar();

  @NotNull
  PsiElement getRpar();

  @NotNull
  PsiElement getSort();

}
