/*
 * Contract for an else branch, exposing only its optional body.
 */
package com.jetbrains.cidr.meson.psi;

import org.jetbrains.annotations.Nullable;

public interface ElsePart extends MesonElement {
  @Nullable
  StatementBody getStatementBody();

}
