// Stand-in for the host platform's WordOccurrence: one word of a file and where it stands (code, comment, literal).
package com.intellij.lang.cacheBuilder;

public class WordOccurrence {
  public enum Kind { CODE, COMMENTS, LITERALS, FOREIGN_LANGUAGE }

  private final CharSequence text;
  private final int start, end;
  private final Kind kind;

  public WordOccurrence(CharSequence text, int start, int end, Kind kind) {
    this.text = text;
    this.start = start;
    this.end = end;
    this.kind = kind;
  }

  public CharSequence getBaseText() { return text; }

  public int getStart() { return start; }

  public int getEnd() { return end; }

  public Kind getKind() { return kind; }

  @Override public String toString() { return kind + ":" + text.subSequence(start, end); }
}
