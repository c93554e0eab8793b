/*
 * PSI view of an iteration statement with three optional parts: an identifier list, an expression
 * and a statement body.
 */
package com.jetbrains.cidr.meson.psi;

import org.jetbrains.annotations.Nullable;

public interface IterationStatement extends MesonStatement {

  @Nullable
  IdentifierList getIdentifierList();

  @Nullable
  MesonExpression getMesonExpression();

  @Nullable
  StatementBody getStatementBody();

}
