// Stand-in for the C/C++ engine's OCLanguage: the language of C and C++ files.
package com.jetbrains.cidr.lang;

import com.intellij.lang.Language;

public final class OCLanguage extends Language {
  private static final OCLanguage INSTANCE = new OCLanguage();

  private OCLanguage() { super("C/C++"); }

  public static OCLanguage getInstance() { return INSTANCE; }
}
