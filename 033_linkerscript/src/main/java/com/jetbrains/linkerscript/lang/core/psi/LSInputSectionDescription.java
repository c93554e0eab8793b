/*
 * Typed accessors for one input section description, in which every child is optional. A
 * description may hold a section rule, a flags keyword with its value chain, a KEEP token or a
 * preprocessor directive token.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElement;

import org.jetbrains.annotations.Nullable;

public interface LSInputSectionDescription extends LSElement {

  @Nullable
  LSInputSectionFlagValues getInputSectionFlagValues();

  @Nullable
  LSInputSectionRule getInputSectionRule();

  @Nullable
  PsiElement getInputSectionFlags();

  @Nullable
  PsiElement getKeep();

  @Nullable
  PsiElement getPpDirective();

}
