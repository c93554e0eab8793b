/*
 * PSI view of an additive expression that exposes its operand expressions as a list.
 */
package com.jetbrains.cidr.meson.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MesonAdditiveExpression extends MesonExpression {

  @NotNull
  List<MesonExpression> getMesonExpressionList();

}
