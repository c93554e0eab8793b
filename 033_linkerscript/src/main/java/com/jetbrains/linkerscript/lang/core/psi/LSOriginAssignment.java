package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElement;

import org.jetbrains.annotations.NotNull;

public interface LSOriginAssignment extends LSElement {

  @NotNull
  LSExprBase getExprBase();

  @NotNull
  PsiElement getAssign();

  @NotNull
  PsiElement getOrigin();

}
