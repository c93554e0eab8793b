// Stand-in for the host platform's HighlightSeverity: a named, ordered severity of a highlighted problem.
package com.intellij.lang.annotation;

public final class HighlightSeverity implements Comparable<HighlightSeverity> {
  public static final HighlightSeverity INFORMATION = new HighlightSeverity("INFORMATION", 0);
  public static final HighlightSeverity WEAK_WARNING = new HighlightSeverity("WEAK WARNING", 200);
  public static final HighlightSeverity WARNING = new HighlightSeverity("WARNING", 300);
  public static final HighlightSeverity ERROR = new HighlightSeverity("ERROR", 400);
  public static final HighlightSeverity GENERIC_SERVER_ERROR_OR_WARNING = new HighlightSeverity("SERVER PROBLEM", 350);

  public final String myName;
  public final int myVal;

  public HighlightSeverity(String name, int value) {
    myName = name;
    myVal = value;
  }

  /** A severity with its display names; the stand-in shows only [name]. */
  public HighlightSeverity(String name, int value, java.util.function.Supplier<String> displayName,
                           java.util.function.Supplier<String> displayNameCapitalized, java.util.function.Supplier<String> countMessage) {
    this(name, value);
  }

  public String getName() { return myName; }

  @Override public int compareTo(HighlightSeverity o) { return Integer.compare(myVal, o.myVal); }

  @Override public String toString() { return myName; }
}
