package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElement;

import org.jetbrains.annotations.NotNull;

public interface LSOutputFormatCommand extends LSElement {

  @NotNull
  PsiElement getLpar();

  @NotNull
  PsiElement getOutputFormat();

  @NotNull
  PsiElement getRpar();

}
