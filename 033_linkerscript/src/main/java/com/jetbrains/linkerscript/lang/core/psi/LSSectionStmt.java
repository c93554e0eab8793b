package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElement;

import org.jetbrains.annotations.Nullable;

/**
 * One statement inside SECTIONS; exactly one of the getters is non-null.
 */
public interface LSSectionStmt extends LSElement {

  @Nullable
  LSExprBase getExprBase();

  @Nullable
  LSIncludeCommand getIncludeCommand();

  @Nullable
  LSOutputSectionDescription getOutputSectionDescription();

  @Nullable
  LSOverlayStmt getOverlayStmt();

  @Nullable
  PsiElement getPpDirective();

}
