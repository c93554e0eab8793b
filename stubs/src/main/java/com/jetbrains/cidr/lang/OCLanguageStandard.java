// Stand-in for the C/C++ engine's OCLanguageStandard: a language standard such as C11 or C++20.
package com.jetbrains.cidr.lang;

public interface OCLanguageStandard {
  OCLanguageStandard CPP23 = new OCLanguageStandard() {
    @Override public String toString() { return "C++23"; }
  };

  OCLanguageStandard C23 = new OCLanguageStandard() {
    @Override public String toString() { return "C23"; }
  };

  /** The newest C standard the stand-in knows. */
  static OCLanguageStandard latestC() { return C23; }

  /** The newest C++ standard the stand-in knows. */
  static OCLanguageStandard latestCpp() { return CPP23; }
}
