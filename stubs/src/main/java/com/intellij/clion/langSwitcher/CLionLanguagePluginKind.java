// Stand-in for the IDE's choice of C/C++ language engine: the new one unless the property clion.language.engine says
// "classic".
package com.intellij.clion.langSwitcher;

public final class CLionLanguagePluginKind {
  public static boolean isCurrentNova() {
    return !"classic".equalsIgnoreCase(System.getProperty("clion.language.engine", "nova"));
  }
}
