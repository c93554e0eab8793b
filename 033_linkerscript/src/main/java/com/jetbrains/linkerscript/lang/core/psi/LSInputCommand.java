/*
 * Typed accessors for an INPUT command; only its keyword and both parentheses are exposed, and all
 * three are non-null.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElement;

import org.jetbrains.annotations.NotNull;

public interface LSInputCommand extends LSElement {

  @NotNull
  PsiElement getInput();

  @NotNull
  PsiElement getLpar();

  @NotNull
  PsiElement getRpar();

}
