/*
 * Common expression supertype; several subtypes redeclare its nested-expression getter as
 * nullable.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.jetbrains.linkerscript.lang.core.psi.ext.LSReferenceElement;

import org.jetbrains.annotations.NotNull;

public interface LSExprBase extends LSReferenceElement {

  @NotNull
  LSExprBase getExprBase();

}
