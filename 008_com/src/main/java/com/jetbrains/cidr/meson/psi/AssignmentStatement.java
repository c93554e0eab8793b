/*
 * Statement contract for an assignment, exposing its expression children as a list.
 */
package com.jetbrains.cidr.meson.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface AssignmentStatement extends MesonStatement {
  @NotNull
  List<MesonExpression> getMesonExpressionList();

}
