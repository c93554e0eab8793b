/*
 * Contract for a list of expressions, exposing its expression children.
 */
package com.jetbrains.cidr.meson.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ExpressionList extends MesonElement {
  @NotNull
  List<MesonExpression> getMesonExpressionList();

}
