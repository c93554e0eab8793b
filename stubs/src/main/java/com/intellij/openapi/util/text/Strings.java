// Stand-in for the host platform's Strings: null-safe string helpers.
package com.intellij.openapi.util.text;

public final class Strings {
  private Strings() { }

  public static String toLowerCase(String s) { return s == null ? null : s.toLowerCase(java.util.Locale.ROOT); }

  public static String nullize(String s) { return s == null || s.isEmpty() ? null : s; }

  public static String notNullize(String s) { return s == null ? "" : s; }

  public static String notNullize(String s, String defaultValue) { return s == null ? defaultValue : s; }

  public static boolean isEmpty(CharSequence s) { return s == null || s.length() == 0; }
}
