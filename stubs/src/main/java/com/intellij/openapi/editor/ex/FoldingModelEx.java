// Stand-in for the host platform's FoldingModelEx: the folding model with regions made in groups.
package com.intellij.openapi.editor.ex;

import com.intellij.openapi.editor.FoldRegion;
import com.intellij.openapi.editor.FoldingGroup;
import com.intellij.openapi.editor.FoldingModel;

import java.util.List;

public interface FoldingModelEx extends FoldingModel {
  FoldRegion createFoldRegion(int startOffset, int endOffset, String placeholder, FoldingGroup group, boolean neverExpands);

  List<FoldRegion> getGroupedRegions(FoldingGroup group);

  /** The regions that share at least one offset with [startOffset, endOffset). */
  default List<FoldRegion> getRegionsOverlappingWith(int startOffset, int endOffset) {
    List<FoldRegion> result = new java.util.ArrayList<>();
    for (FoldRegion region : getAllFoldRegions()) {
      if (region.getStartOffset() < endOffset && region.getEndOffset() > startOffset) result.add(region);
    }
    return result;
  }
}
