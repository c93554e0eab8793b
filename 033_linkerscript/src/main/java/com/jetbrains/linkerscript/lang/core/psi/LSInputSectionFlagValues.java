/*
 * Flag values form a right-nested chain: each node holds one required flag value and, after an
 * optional ampersand, an optional next node.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LSInputSectionFlagValues extends LSElement {

  @NotNull
  LSInputSectionFlagValue getInputSectionFlagValue();

  /**
   * This getter is null at the end of the chain; following it repeatedly visits every flag term in
   * order.
   */
  @Nullable
  LSInputSectionFlagValues getInputSectionFlagValues();

  @Nullable
  PsiElement getAmp();

}
