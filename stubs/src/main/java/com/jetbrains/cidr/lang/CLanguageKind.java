// Stand-in for the C/C++ engine's CLanguageKind: the C family languages.
package com.jetbrains.cidr.lang;

public enum CLanguageKind implements OCLanguageKind {
  C, CPP, OBJ_C, OBJ_CPP
}
