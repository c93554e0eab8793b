/*
 * Typed accessors for a single term in an input section flag filter. The prefix getters (bang,
 * tilde, minus, plus) and the value getters (an integer or one of the named section flag keywords)
 * each return null unless their token is present. A term is read by testing which of these getters
 * are non-null.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElement;

import org.jetbrains.annotations.Nullable;

public interface LSInputSectionFlagValue extends LSElement {

  @Nullable
  PsiElement getBang();

  @Nullable
  PsiElement getInt();

  @Nullable
  PsiElement getMinus();

  @Nullable
  PsiElement getPlus();

  @Nullable
  PsiElement getShfAlloc();

  @Nullable
  PsiElement getShfArmPurecode();

  @Nullable
  PsiElement getShfCompressed();

  @Nullable
  PsiElement getShfExclude();

  @Nullable
  PsiElement getShfExecinstr();

  @Nullable
  PsiElement getShfGroup();

  @Nullable
  PsiElement getShfInfoLink();

  @Nullable
  PsiElement getShfLinkOrder();

  @Nullable
  PsiElement getShfMerge();

  @Nullable
  PsiElement getShfOsNonconforming();

  @Nullable
  PsiElement getShfStrings();

  @Nullable
  PsiElement getShfTls();

  @Nullable
  PsiElement getShfWrite();

  @Nullable
  PsiElement getTilde();

}
