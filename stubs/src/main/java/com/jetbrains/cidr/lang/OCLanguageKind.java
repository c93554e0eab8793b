// Stand-in for the C/C++ engine's OCLanguageKind: the language a source file is compiled as.
package com.jetbrains.cidr.lang;

public interface OCLanguageKind {
  default String getDisplayName() { return toString(); }

  /** The name shown where room is short. */
  default String getShortDisplayName() { return getDisplayName(); }

  default boolean isCuda() { return false; }

  /** Whether the language is C++ or includes it. */
  default boolean isCpp() { return false; }
}
