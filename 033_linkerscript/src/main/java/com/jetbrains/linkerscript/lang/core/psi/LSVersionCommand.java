/*
 * Represents a version command node: the keyword and opening brace are always present, while the
 * closing brace, extern spec and string literal may be null.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LSVersionCommand extends LSElement {

  /**
   * Never null, so a body without declarations gives an empty list.
   */
  @NotNull
  List<LSVersionDeclaration> getVersionDeclarationList();

  @Nullable
  PsiElement getExternSpec();

  @NotNull
  PsiElement getLbrace();

  @Nullable
  PsiElement getRbrace();

  @Nullable
  PsiElement getStringLiteral();

  @NotNull
  PsiElement getVersion();

}
