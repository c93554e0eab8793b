// Stand-in for the C/C++ engine's CLanguageKind: the C family languages.
package com.jetbrains.cidr.lang;

public enum CLanguageKind implements OCLanguageKind {
  C, CPP, OBJ_C, OBJ_CPP;

  @Override public boolean isCpp() { return this == CPP || this == OBJ_CPP; }

  /** The kind that includes the most language: Objective-C++. */
  public static CLanguageKind maxLanguage() { return OBJ_CPP; }
}
