/*
 * Describes a version definition node holding a list of version identifiers and an optional global
 * or local keyword, extern spec, braces and semicolon.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LSVersionDefinition extends LSElement {

  /**
   * Never null; empty when no version identifiers are present.
   */
  @NotNull
  List<LSVersionIdentifier> getVersionIdentifierList();

  @Nullable
  PsiElement getExternSpec();

  @Nullable
  PsiElement getGlobal();

  @Nullable
  PsiElement getLbrace();

  @Nullable
  PsiElement getLocal();

  @Nullable
  PsiElement getRbrace();

  @Nullable
  PsiElement getSemiColon();

  @Nullable
  PsiElement getStringLiteral();

}
