/*
 * PSI view of one key/value pair whose key expression is required and whose value expression may
 * be absent.
 */
package com.jetbrains.cidr.meson.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface KeyValueItem extends MesonElement {

  @NotNull
  List<MesonExpression> getMesonExpressionList();

  @NotNull
  MesonExpression getKey();

  @Nullable
  MesonExpression getValue();

}
