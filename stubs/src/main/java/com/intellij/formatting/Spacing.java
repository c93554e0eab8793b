// Stand-in for the host platform's formatter Spacing: how many spaces and line breaks go between two blocks.
package com.intellij.formatting;

public final class Spacing {
  private final int minSpaces;
  private final int maxSpaces;
  private final int minLineFeeds;
  private final boolean keepLineBreaks;
  private final int keepBlankLines;

  private Spacing(int minSpaces, int maxSpaces, int minLineFeeds, boolean keepLineBreaks, int keepBlankLines) {
    this.minSpaces = minSpaces;
    this.maxSpaces = maxSpaces;
    this.minLineFeeds = minLineFeeds;
    this.keepLineBreaks = keepLineBreaks;
    this.keepBlankLines = keepBlankLines;
  }

  public static Spacing createSpacing(int minSpaces, int maxSpaces, int minLineFeeds, boolean keepLineBreaks, int keepBlankLines) {
    return new Spacing(minSpaces, maxSpaces, minLineFeeds, keepLineBreaks, keepBlankLines);
  }

  public int getMinSpaces() { return minSpaces; }

  public int getMaxSpaces() { return maxSpaces; }

  public int getMinLineFeeds() { return minLineFeeds; }

  public boolean isKeepLineBreaks() { return keepLineBreaks; }

  public int getKeepBlankLines() { return keepBlankLines; }
}
