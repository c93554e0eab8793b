// Stand-in for the host platform's StringUtil: string helpers.
package com.intellij.openapi.util.text;

public class StringUtil {
  /** Replaces every literal occurrence of [from] in [text] with [to]. */
  public static String replace(String text, String from, String to) { return text.replace(from, to); }

  /** The column reached after [text] from [start], a tab going on to the next multiple of [tabSize]. */
  public static int expandTabsAndCountColumns(CharSequence text, int start, int tabSize) {
    int column = 0;
    for (int i = start; i < text.length(); i++) column = text.charAt(i) == '\t' ? column + tabSize - column % tabSize : column + 1;
    return column;
  }

  public static String nullize(String s) { return s == null || s.isEmpty() ? null : s; }

  public static String nullize(String s, boolean nullizeSpaces) { return s == null || (nullizeSpaces ? s.isBlank() : s.isEmpty()) ? null : s; }

  public static boolean isNotEmpty(String s) { return s != null && !s.isEmpty(); }

  public static boolean isEmpty(String s) { return s == null || s.isEmpty(); }

  public static boolean isEmptyOrSpaces(String s) { return s == null || s.isBlank(); }

  public static String trim(String s) { return s == null ? null : s.trim(); }

  public static String notNullize(String s) { return s == null ? "" : s; }

  public static int parseInt(String s, int defaultValue) {
    if (s == null) return defaultValue;
    try {
      return Integer.parseInt(s.trim());
    }
    catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  public static boolean containsIgnoreCase(String where, String what) { return where.toLowerCase().contains(what.toLowerCase()); }

  public static String trimStart(String s, String prefix) { return s.startsWith(prefix) ? s.substring(prefix.length()) : s; }

  public static boolean startsWithChar(CharSequence s, char c) { return s != null && s.length() > 0 && s.charAt(0) == c; }

  public static String repeat(String s, int count) { return s.repeat(count); }

  public static String capitalize(String s) { return s == null || s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1); }

  /** Like "1 m 5 s 20 ms". */
  public static String formatDuration(long millis) {
    long m = millis / 60000, s = millis / 1000 % 60, ms = millis % 1000;
    StringBuilder sb = new StringBuilder();
    if (m > 0) sb.append(m).append(" m ");
    if (m > 0 || s > 0) sb.append(s).append(" s ");
    sb.append(ms).append(" ms");
    return sb.toString();
  }

  /** Compares dotted version numbers part by part, numbers as numbers. */
  public static int compareVersionNumbers(String v1, String v2) {
    if (v1 == null || v2 == null) return v1 == null ? (v2 == null ? 0 : -1) : 1;
    String[] a = v1.split("[.\\-_ ]"), b = v2.split("[.\\-_ ]");
    for (int i = 0; i < Math.max(a.length, b.length); i++) {
      String x = i < a.length ? a[i] : "0", y = i < b.length ? b[i] : "0";
      int c;
      if (x.matches("\\d+") && y.matches("\\d+")) c = new java.math.BigInteger(x).compareTo(new java.math.BigInteger(y));
      else c = x.compareTo(y);
      if (c != 0) return c;
    }
    return 0;
  }
}
