package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSReferenceElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The ":phdr" list after an output section; it refers to a PHDRS statement.
 */
public interface LSOutputSectionPhdrs extends LSReferenceElement {

  @NotNull
  PsiElement getColon();

  @Nullable
  PsiElement getIdentifier();

  @Nullable
  PsiElement getStringLiteral();

}
