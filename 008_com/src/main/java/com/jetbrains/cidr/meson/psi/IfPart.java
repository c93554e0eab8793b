/*
 * Contract for the if branch, exposing its optional condition and body.
 */
package com.jetbrains.cidr.meson.psi;

import org.jetbrains.annotations.Nullable;

public interface IfPart extends MesonElement {
  @Nullable
  StatementBody getStatementBody();
  @Nullable
  MesonExpression getCondition();

}
