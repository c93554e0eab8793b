// Stand-in for the host platform's Segment: a range of text by its start and end offsets.
package com.intellij.openapi.util;

public interface Segment {
  int getStartOffset();

  int getEndOffset();
}
