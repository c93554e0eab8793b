package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElement;

import org.jetbrains.annotations.Nullable;

/**
 * One of the SORT keywords; exactly one getter is non-null.
 */
public interface LSSortKind extends LSElement {

  @Nullable
  PsiElement getSort();

  @Nullable
  PsiElement getSortByAlignment();

  @Nullable
  PsiElement getSortByInitPriority();

  @Nullable
  PsiElement getSortByName();

  @Nullable
  PsiElement getSortNone();

}
