// Stand-in for the host platform's StringUtil: string helpers.
package com.intellij.openapi.util.text;

public class StringUtil {
  /** Replaces every literal occurrence of [from] in [text] with [to]. */
  /** [html] without its tags; each line break tag becomes [breaks]. */
  public static String stripHtml(String html, String breaks) {
    if (breaks != null) html = html.replaceAll("(?i)<br\\s*/?>", breaks);
    return html.replaceAll("<[^>]*>", "");
  }

  public static String replace(String text, String from, String to) { return text.replace(from, to); }

  /** The column reached after [text] from [start], a tab going on to the next multiple of [tabSize]. */
  public static int expandTabsAndCountColumns(CharSequence text, int start, int tabSize) {
    int column = 0;
    for (int i = start; i < text.length(); i++) column = text.charAt(i) == '\t' ? column + tabSize - column % tabSize : column + 1;
    return column;
  }

  public static String wrapWithDoubleQuote(String s) { return "\"" + s + "\""; }

  public static String nullize(String s) { return s == null || s.isEmpty() ? null : s; }

  public static String nullize(String s, boolean nullizeSpaces) { return s == null || (nullizeSpaces ? s.isBlank() : s.isEmpty()) ? null : s; }

  /** [text] with each \r\n and \r turned into \n. */
  public static String convertLineSeparators(String text) { return text.replace("\r\n", "\n").replace('\r', '\n'); }

  public static boolean equalsIgnoreCase(String a, String b) { return a == null ? b == null : a.equalsIgnoreCase(b); }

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

  public static String notNullize(String s, String defaultValue) { return s == null ? defaultValue : s; }

  public static String toLowerCase(String s) { return s == null ? null : s.toLowerCase(java.util.Locale.ROOT); }

  public static int indexOf(CharSequence text, String what) { return text.toString().indexOf(what); }

  /** [text] cut to [maxLength] characters with "..." inside, keeping its last [suffixLength] characters. */
  public static String shortenTextWithEllipsis(String text, int maxLength, int suffixLength) {
    if (text.length() <= maxLength) return text;
    int prefixLength = Math.max(0, maxLength - suffixLength - 3);
    return text.substring(0, prefixLength) + "..." + text.substring(text.length() - suffixLength);
  }

  /** The first index from [index] on that holds no space or tab (the text's length if there is none). */
  public static int skipWhitespaceForward(CharSequence text, int index) {
    int i = index;
    while (i < text.length() && (text.charAt(i) == ' ' || text.charAt(i) == '\t')) i++;
    return i;
  }

  /** The pieces of [s] between occurrences of [separator], each keeping it at its end unless [excludeSeparator]. */
  public static java.util.List<String> split(String s, String separator, boolean excludeSeparator, boolean excludeEmptyStrings) {
    java.util.List<String> result = new java.util.ArrayList<>();
    int start = 0;
    while (true) {
      int pos = s.indexOf(separator, start);
      int end = pos < 0 ? s.length() : pos;
      String piece = s.substring(start, end) + (pos >= 0 && !excludeSeparator ? separator : "");
      if (!(excludeEmptyStrings && piece.isEmpty())) result.add(piece);
      if (pos < 0) break;
      start = pos + separator.length();
    }
    return result;
  }

  /** Puts a backslash before each double quote in [sb]. */
  public static void escapeQuotes(StringBuilder sb) {
    for (int i = 0; i < sb.length(); i++) {
      if (sb.charAt(i) == '"') sb.insert(i++, '\\');
    }
  }

  public static void quote(StringBuilder sb) { sb.insert(0, '"').append('"'); }

  public static boolean isQuotedString(String s) {
    return s != null && s.length() > 1 && (s.charAt(0) == '"' || s.charAt(0) == '\'') && s.charAt(s.length() - 1) == s.charAt(0);
  }

  /** [s] without the [quote] character at both ends, if it has them. */
  public static String unquoteString(String s, char quote) {
    return s.length() >= 2 && s.charAt(0) == quote && s.charAt(s.length() - 1) == quote ? s.substring(1, s.length() - 1) : s;
  }

  public static boolean isHexDigit(char c) { return Character.digit(c, 16) >= 0 && c < 128; }

  public static boolean isOctalDigit(char c) { return c >= '0' && c <= '7'; }

  public static boolean equals(CharSequence a, CharSequence b) { return a == null ? b == null : b != null && a.toString().equals(b.toString()); }

  public static String unquoteString(String s) { return isQuotedString(s) ? s.substring(1, s.length() - 1) : s; }

  /** Drops the backslash before each [c] in [s]. */
  public static String unescapeChar(String s, char c) { return s.replace("\\" + c, String.valueOf(c)); }

  /** The non-empty pieces of [s] between occurrences of [separator]. */
  public static java.util.List<String> split(String s, String separator) { return split(s, separator, true, true); }

  public static String join(java.util.Collection<String> strings, String separator) { return String.join(separator, strings); }

  /** The runs of letters and digits in [text], in order. */
  public static java.util.List<String> getWordsIn(String text) {
    java.util.List<String> words = new java.util.ArrayList<>();
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("[\\p{L}\\p{N}]+").matcher(text);
    while (m.find()) words.add(m.group());
    return words;
  }

  public static String toUpperCase(String s) { return s == null ? null : s.toUpperCase(java.util.Locale.ROOT); }

  public static String join(String[] strings, String separator) { return String.join(separator, strings); }

  /** Puts a backslash before each of [characters] in [str]. */
  public static String escapeChars(String str, char... characters) {
    StringBuilder sb = new StringBuilder(str.length());
    for (char c : str.toCharArray()) {
      for (char e : characters) {
        if (c == e) {
          sb.append('\\');
          break;
        }
      }
      sb.append(c);
    }
    return sb.toString();
  }

  /** Resolves the backslash escapes of [s] as Java writes them (\n, \t, \", \\, \u0041, ...); a backslash before any
   *  other character stands for that character. */
  public static String unescapeStringCharacters(String s) {
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c != '\\' || i + 1 == s.length()) {
        sb.append(c);
        continue;
      }
      char next = s.charAt(++i);
      switch (next) {
        case 'n' -> sb.append('\n');
        case 't' -> sb.append('\t');
        case 'r' -> sb.append('\r');
        case 'b' -> sb.append('\b');
        case 'f' -> sb.append('\f');
        case 'u' -> {
          if (i + 4 < s.length() && s.substring(i + 1, i + 5).matches("[0-9a-fA-F]{4}")) {
            sb.append((char)Integer.parseInt(s.substring(i + 1, i + 5), 16));
            i += 4;
          }
          else sb.append('u');
        }
        default -> sb.append(next);
      }
    }
    return sb.toString();
  }

  /** [text] with the characters that XML gives a meaning written as entities. */
  public static String escapeXmlEntities(String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
  }

  /** [sequence] that throws ProcessCanceledException when read after [delay] milliseconds from now. */
  public static CharSequence newBombedCharSequence(CharSequence sequence, long delay) {
    long deadline = System.currentTimeMillis() + delay;
    return new CharSequence() {
      private void check() { if (System.currentTimeMillis() > deadline) throw new com.intellij.openapi.progress.ProcessCanceledException(); }
      @Override public int length() { return sequence.length(); }
      @Override public char charAt(int index) { check(); return sequence.charAt(index); }
      @Override public CharSequence subSequence(int start, int end) { return newBombedCharSequence(sequence.subSequence(start, end), deadline - System.currentTimeMillis()); }
      @Override public String toString() { return sequence.toString(); }
    };
  }
}
