package com.intellij.util.ui.accessibility;

import java.util.StringJoiner;

// Stand-in for the host platform's AccessibleContextUtil: joins the texts a screen reader reads.
public final class AccessibleContextUtil {
  /** The non-empty [parts] joined by [separator]. */
  public static String combineAccessibleStrings(String first, String separator, String second) {
    StringJoiner joiner = new StringJoiner(separator == null ? " " : separator);
    if (first != null && !first.isEmpty()) joiner.add(first);
    if (second != null && !second.isEmpty()) joiner.add(second);
    return joiner.toString();
  }
}
