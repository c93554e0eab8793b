/*
 * Exposes the parts of a symbol assignment node, which is also a name identifier owner and so can
 * serve as a named declaration.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSNameIdentifierOwner;

import org.jetbrains.annotations.Nullable;

public interface LSSymbolAssignment extends LSNameIdentifierOwner {

  @Nullable
  LSExprBase getExprBase();

  /**
   * Each operator getter from here through getRshiftEq returns null when its token is absent, as
   * does the right-hand expression above.
   */
  @Nullable
  PsiElement getAmpEq();

  @Nullable
  PsiElement getAssign();

  @Nullable
  PsiElement getDivEq();

  @Nullable
  PsiElement getDot();

  @Nullable
  PsiElement getIdentifier();

  @Nullable
  PsiElement getLshiftEq();

  @Nullable
  PsiElement getMinusEq();

  @Nullable
  PsiElement getMul();

  @Nullable
  PsiElement getMulEq();

  @Nullable
  PsiElement getOrEq();

  @Nullable
  PsiElement getPlusEq();

  @Nullable
  PsiElement getRshiftEq();

  @Nullable
  PsiElement getStringLiteral();

}
