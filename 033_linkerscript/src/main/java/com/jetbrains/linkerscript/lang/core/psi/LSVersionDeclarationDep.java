/*
 * Represents the dependency part of a version declaration as a reference element, exposing four
 * token getters, each null when its token is absent.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSReferenceElement;

import org.jetbrains.annotations.Nullable;

public interface LSVersionDeclarationDep extends LSReferenceElement {

  @Nullable
  PsiElement getDot();

  @Nullable
  PsiElement getIdentifier();

  @Nullable
  PsiElement getMul();

  @Nullable
  PsiElement getStringLiteral();

}
