/*
 * Typed accessors for a common-file node. The COMMON keyword is required, while the parentheses
 * and the name token are optional. The name is given as an identifier, a string literal or a
 * wildcard.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LSCommonFile extends LSElement {

  @NotNull
  PsiElement getCommon();

  @Nullable
  PsiElement getIdentifier();

  @Nullable
  PsiElement getLpar();

  @Nullable
  PsiElement getRpar();

  @Nullable
  PsiElement getStringLiteral();

  @Nullable
  PsiElement getWildcard();

}
