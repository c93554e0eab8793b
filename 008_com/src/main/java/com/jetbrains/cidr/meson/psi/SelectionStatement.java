/*
 * Conditional statement made of a required if part, zero or more elif parts, and an optional else
 * part.
 */
package com.jetbrains.cidr.meson.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SelectionStatement extends MesonStatement {

  @NotNull
  List<ElIfPart> getElIfPartList();

  @Nullable
  ElsePart getElsePart();

  @NotNull
  IfPart getIfPart();

}
