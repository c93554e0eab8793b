package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElement;

import org.jetbrains.annotations.Nullable;

public interface LSPhdrType extends LSElement {

  @Nullable
  PsiElement getInt();

  @Nullable
  PsiElement getMinus();

  @Nullable
  PsiElement getPlus();

  @Nullable
  PsiElement getPtDynamic();

  @Nullable
  PsiElement getPtGnuEhFrame();

  @Nullable
  PsiElement getPtGnuRelro();

  @Nullable
  PsiElement getPtGnuStack();

  @Nullable
  PsiElement getPtInterp();

  @Nullable
  PsiElement getPtLoad();

  @Nullable
  PsiElement getPtNote();

  @Nullable
  PsiElement getPtNull();

  @Nullable
  PsiElement getPtOpenbsdBootdata();

  @Nullable
  PsiElement getPtOpenbsdRandomize();

  @Nullable
  PsiElement getPtOpenbsdWxneeded();

  @Nullable
  PsiElement getPtPhdr();

  @Nullable
  PsiElement getPtShlib();

  @Nullable
  PsiElement getPtTls();

  @Nullable
  PsiElement getTilde();

}
