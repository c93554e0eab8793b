/*
 * Models one version declaration that owns a name identifier, holding its version definitions and
 * an optional dependency element.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSNameIdentifierOwner;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LSVersionDeclaration extends LSNameIdentifierOwner {

  /**
   * Null when the declaration has no dependency part.
   */
  @Nullable
  LSVersionDeclarationDep getVersionDeclarationDep();

  @NotNull
  List<LSVersionDefinition> getVersionDefinitionList();

  @Nullable
  PsiElement getDot();

  @Nullable
  PsiElement getIdentifier();

  /**
   * The braces and the semicolon are all nullable, so code must not assume the body is complete.
   */
  @Nullable
  PsiElement getLbrace();

  @Nullable
  PsiElement getMul();

  @Nullable
  PsiElement getRbrace();

  @Nullable
  PsiElement getSemiColon();

  @Nullable
  PsiElement getStringLiteral();

}
