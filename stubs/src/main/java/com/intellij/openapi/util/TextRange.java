// Stand-in for the host platform's TextRange: a span of text offsets [start, end).
package com.intellij.openapi.util;

public class TextRange {
  public static final TextRange EMPTY_RANGE = new TextRange(0, 0);
  private final int start, end;

  public TextRange(int startOffset, int endOffset) {
    start = startOffset;
    end = endOffset;
  }

  public static TextRange create(int startOffset, int endOffset) { return new TextRange(startOffset, endOffset); }

  public static TextRange create(Segment segment) { return new TextRange(segment.getStartOffset(), segment.getEndOffset()); }

  public static TextRange from(int offset, int length) { return new TextRange(offset, offset + length); }

  public int getStartOffset() { return start; }

  public int getEndOffset() { return end; }

  public int getLength() { return end - start; }

  public boolean isEmpty() { return start >= end; }

  public boolean contains(int offset) { return start <= offset && offset < end; }

  public boolean containsOffset(int offset) { return start <= offset && offset <= end; }

  public boolean contains(TextRange range) { return start <= range.start && range.end <= end; }

  public TextRange shiftRight(int delta) { return new TextRange(start + delta, end + delta); }

  public String substring(String text) { return text.substring(start, end); }

  public CharSequence subSequence(CharSequence text) { return text.subSequence(start, end); }

  @Override public boolean equals(Object o) { return o instanceof TextRange && ((TextRange)o).start == start && ((TextRange)o).end == end; }

  @Override public int hashCode() { return start * 31 + end; }

  @Override public String toString() { return "(" + start + "," + end + ")"; }
}
