package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElement;

import org.jetbrains.annotations.Nullable;

public interface LSPhdrAttributes extends LSElement {

  @Nullable
  LSExprBase getExprBase();

  @Nullable
  PsiElement getFilehdr();

  @Nullable
  PsiElement getFlags();

  @Nullable
  PsiElement getPhdrs();

}
