/*
 * PSI contract for a Meson argument list, exposing its argument children.
 */
package com.jetbrains.cidr.meson.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ArgumentList extends MesonElement {
  @NotNull
  List<MesonArgument> getMesonArgumentList();

}
