/*
 * Name-owning node whose name token is one of four optional kinds: dot, identifier, mul or string
 * literal. Callers test each getter for null to find which kind was used.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSNameIdentifierOwner;

import org.jetbrains.annotations.Nullable;

public interface LSIdentifierBase extends LSNameIdentifierOwner {

  @Nullable
  PsiElement getDot();

  @Nullable
  PsiElement getIdentifier();

  @Nullable
  PsiElement getMul();

  @Nullable
  PsiElement getStringLiteral();

}
