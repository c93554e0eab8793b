// Stand-in for the host platform's FoldRegion: a range of an editor that may be collapsed to a placeholder.
package com.intellij.openapi.editor;

public interface FoldRegion extends RangeMarker {
  boolean isExpanded();

  void setExpanded(boolean expanded);

  String getPlaceholderText();

  default FoldingGroup getGroup() { return null; }

  default boolean shouldNeverExpand() { return false; }

  default Editor getEditor() { return null; }
}
