/*
 * Typed accessors for an EXTERN command; only its keyword and both parentheses are exposed, and
 * all three are non-null.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElement;

import org.jetbrains.annotations.NotNull;

public interface LSExternCommand extends LSElement {

  @NotNull
  PsiElement getExtern();

  @NotNull
  PsiElement getLpar();

  @NotNull
  PsiElement getRpar();

}
