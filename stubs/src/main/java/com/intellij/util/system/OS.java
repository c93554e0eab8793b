// Stand-in for the host platform's OS: the operating systems the program tells apart.
package com.intellij.util.system;

import java.util.Locale;

public enum OS {
  Windows, macOS, Linux, Other;

  public static final OS CURRENT = fromName(System.getProperty("os.name", ""));

  private static OS fromName(String name) {
    String n = name.toLowerCase(Locale.ROOT);
    if (n.startsWith("windows")) return Windows;
    if (n.startsWith("mac")) return macOS;
    if (n.startsWith("linux")) return Linux;
    return Other;
  }
}
