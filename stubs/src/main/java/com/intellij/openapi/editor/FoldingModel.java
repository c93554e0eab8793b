// Stand-in for the host platform's FoldingModel: the fold regions of an editor.
package com.intellij.openapi.editor;

public interface FoldingModel {
  FoldRegion[] getAllFoldRegions();

  FoldRegion addFoldRegion(int startOffset, int endOffset, String placeholderText);

  void removeFoldRegion(FoldRegion region);

  FoldRegion getCollapsedRegionAtOffset(int offset);

  default boolean isOffsetCollapsed(int offset) { return getCollapsedRegionAtOffset(offset) != null; }

  FoldRegion getFoldRegion(int startOffset, int endOffset);

  void runBatchFoldingOperation(Runnable operation);

  default void runBatchFoldingOperation(Runnable operation, boolean moveCaretFromCollapsedRegion) { runBatchFoldingOperation(operation); }
}
