// Stand-in for the host platform's RangeMarker: a range of a document.
package com.intellij.openapi.editor;

import com.intellij.openapi.util.UserDataHolder;

public interface RangeMarker extends UserDataHolder, com.intellij.openapi.util.Segment {
  Document getDocument();

  int getStartOffset();

  int getEndOffset();

  default boolean isValid() { return true; }

  default boolean isGreedyToLeft() { return false; }

  default boolean isGreedyToRight() { return false; }
}
