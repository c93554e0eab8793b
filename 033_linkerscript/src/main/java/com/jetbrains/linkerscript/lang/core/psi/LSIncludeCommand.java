/*
 * Typed accessors for an INCLUDE command. The keyword is required, and the target is an optional
 * identifier, string literal or wildcard token, with no parentheses in this node.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LSIncludeCommand extends LSElement {

  @Nullable
  PsiElement getIdentifier();

  @NotNull
  PsiElement getInclude();

  @Nullable
  PsiElement getStringLiteral();

  @Nullable
  PsiElement getWildcard();

}
