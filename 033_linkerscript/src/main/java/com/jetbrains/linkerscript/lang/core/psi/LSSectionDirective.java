package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LSSectionDirective extends LSElement {

  @Nullable
  PsiElement getCopy();

  @Nullable
  PsiElement getInfo();

  @NotNull
  PsiElement getLpar();

  @Nullable
  PsiElement getNoload();

  @Nullable
  PsiElement getOverlay();

  @NotNull
  PsiElement getRpar();

}
