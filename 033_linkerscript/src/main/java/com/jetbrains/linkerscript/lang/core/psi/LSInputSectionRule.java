/*
 * Typed accessors for an input section rule. It may hold a name token (dot, identifier, mul,
 * string literal or wildcard), a common-file node, a sort kind and a section list inside
 * parentheses. Every child, the parentheses included, is optional, so callers must null-check each
 * one.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElement;

import org.jetbrains.annotations.Nullable;

public interface LSInputSectionRule extends LSElement {

  @Nullable
  LSCommonFile getCommonFile();

  @Nullable
  LSInputSectionsList getInputSectionsList();

  @Nullable
  LSSortKind getSortKind();

  @Nullable
  PsiElement getDot();

  @Nullable
  PsiElement getIdentifier();

  @Nullable
  PsiElement getLpar();

  @Nullable
  PsiElement getMul();

  @Nullable
  PsiElement getRpar();

  @Nullable
  PsiElement getStringLiteral();

  @Nullable
  PsiElement getWildcard();

}
