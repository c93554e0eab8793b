/*
 * Parenthesised expression node whose inner expression may be absent, so callers must check for
 * null.
 */
package com.jetbrains.cidr.meson.psi;

import org.jetbrains.annotations.Nullable;

public interface ParenthesisExpression extends MesonExpression {

  @Nullable
  MesonExpression getMesonExpression();

}
