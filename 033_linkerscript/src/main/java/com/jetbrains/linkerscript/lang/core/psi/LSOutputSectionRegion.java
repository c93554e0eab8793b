package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSReferenceElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The "> REGION" part of an output section; it refers to a MEMORY declaration.
 */
public interface LSOutputSectionRegion extends LSReferenceElement {

  @NotNull
  PsiElement getGt();

  @Nullable
  PsiElement getIdentifier();

  @Nullable
  PsiElement getStringLiteral();

}
