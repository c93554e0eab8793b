/*
 * PSI view of an array literal whose elements are held in a required expression list.
 */
package com.jetbrains.cidr.meson.psi;

import org.jetbrains.annotations.NotNull;

public interface MesonArrayLiteral extends MesonLiteral {

  @NotNull
  ExpressionList getExpressionList();

}
