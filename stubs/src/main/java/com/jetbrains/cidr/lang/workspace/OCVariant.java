// Stand-in for the C/C++ engine's OCVariant: the variant names (build type, ...) of a resolve configuration.
package com.jetbrains.cidr.lang.workspace;

import java.util.List;

public final class OCVariant {
  private final List<String> names;

  public OCVariant(List<String> names) { this.names = List.copyOf(names); }

  public List<String> getNames() { return names; }

  @Override
  public boolean equals(Object o) { return o instanceof OCVariant && ((OCVariant)o).names.equals(names); }

  @Override
  public int hashCode() { return names.hashCode(); }

  @Override
  public String toString() { return String.join(", ", names); }
}
