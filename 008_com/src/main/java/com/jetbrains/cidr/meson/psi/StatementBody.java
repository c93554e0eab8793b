/*
 * Block of statements, exposed as a non-null list of them.
 */
package com.jetbrains.cidr.meson.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface StatementBody extends MesonElement {

  @NotNull
  List<MesonStatement> getMesonStatementList();

}
