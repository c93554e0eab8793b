/*
 * Argument given by position alone, wrapping one required expression.
 */
package com.jetbrains.cidr.meson.psi;

import org.jetbrains.annotations.NotNull;

public interface PositionalArgument extends MesonArgument {

  @NotNull
  MesonExpression getMesonExpression();

}
