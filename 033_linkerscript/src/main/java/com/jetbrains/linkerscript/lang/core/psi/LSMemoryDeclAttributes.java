package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LSMemoryDeclAttributes extends LSElement {

  @NotNull
  PsiElement getLpar();

  @Nullable
  PsiElement getRpar();

}
