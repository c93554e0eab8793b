package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LSOutputArchCommand extends LSElement {

  @Nullable
  PsiElement getDot();

  @Nullable
  PsiElement getIdentifier();

  @NotNull
  PsiElement getLpar();

  @Nullable
  PsiElement getMul();

  @NotNull
  PsiElement getOutputArch();

  @NotNull
  PsiElement getRpar();

  @Nullable
  PsiElement getStringLiteral();

}
