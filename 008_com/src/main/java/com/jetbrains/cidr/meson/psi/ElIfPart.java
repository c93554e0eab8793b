/*
 * Contract for an elif branch, exposing its expression and its body, either of which may be
 * absent.
 */
package com.jetbrains.cidr.meson.psi;

import org.jetbrains.annotations.Nullable;

public interface ElIfPart extends MesonElement {
  @Nullable
  MesonExpression getMesonExpression();
  @Nullable
  StatementBody getStatementBody();

}
