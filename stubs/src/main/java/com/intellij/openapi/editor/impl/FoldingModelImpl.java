// Stand-in for the host platform's FoldingModelImpl: an editor's fold regions kept as a sorted list; nothing is drawn.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.FoldRegion;
import com.intellij.openapi.editor.FoldingGroup;
import com.intellij.openapi.editor.ex.FoldingModelEx;
import com.intellij.openapi.util.UserDataHolderBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class FoldingModelImpl implements FoldingModelEx {
  private static final Map<Editor, FoldingModelImpl> models = Collections.synchronizedMap(new WeakHashMap<>());
  private final Editor editor;
  private final List<FoldRegion> regions = new ArrayList<>();

  public FoldingModelImpl(Editor editor) { this.editor = editor; }

  /** The folding model of [editor], made the first time it is asked for. */
  public static FoldingModelImpl of(Editor editor) { return models.computeIfAbsent(editor, FoldingModelImpl::new); }

  @Override public synchronized FoldRegion[] getAllFoldRegions() { return regions.toArray(new FoldRegion[0]); }

  @Override public FoldRegion addFoldRegion(int startOffset, int endOffset, String placeholderText) {
    return createFoldRegion(startOffset, endOffset, placeholderText, null, false);
  }

  @Override public synchronized FoldRegion createFoldRegion(int startOffset, int endOffset, String placeholder, FoldingGroup group, boolean neverExpands) {
    if (startOffset >= endOffset || endOffset > editor.getDocument().getTextLength()) return null;
    for (FoldRegion r : regions) if (r.getStartOffset() == startOffset && r.getEndOffset() == endOffset) return null;
    Region region = new Region(startOffset, endOffset, placeholder, group, neverExpands);
    regions.add(region);
    regions.sort(Comparator.comparingInt(FoldRegion::getStartOffset).thenComparing(r -> -r.getEndOffset()));
    return region;
  }

  @Override public synchronized void removeFoldRegion(FoldRegion region) { regions.remove(region); }

  @Override public synchronized FoldRegion getCollapsedRegionAtOffset(int offset) {
    for (FoldRegion r : regions) if (!r.isExpanded() && r.getStartOffset() <= offset && offset < r.getEndOffset()) return r;
    return null;
  }

  @Override public synchronized FoldRegion getFoldRegion(int startOffset, int endOffset) {
    for (FoldRegion r : regions) if (r.getStartOffset() == startOffset && r.getEndOffset() == endOffset) return r;
    return null;
  }

  @Override public synchronized List<FoldRegion> getGroupedRegions(FoldingGroup group) {
    List<FoldRegion> result = new ArrayList<>();
    for (FoldRegion r : regions) if (group != null && group == r.getGroup()) result.add(r);
    return result;
  }

  @Override public void runBatchFoldingOperation(Runnable operation) { operation.run(); }

  public void runBatchFoldingOperationDoNotCollapseCaret(Runnable operation) { operation.run(); }

  private class Region extends UserDataHolderBase implements FoldRegion {
    private final int start;
    private final int end;
    private final String placeholder;
    private final FoldingGroup group;
    private final boolean neverExpands;
    private boolean expanded = true;

    Region(int start, int end, String placeholder, FoldingGroup group, boolean neverExpands) {
      this.start = start;
      this.end = end;
      this.placeholder = placeholder;
      this.group = group;
      this.neverExpands = neverExpands;
      if (neverExpands) expanded = false;
    }

    @Override public Document getDocument() { return editor.getDocument(); }
    @Override public int getStartOffset() { return start; }
    @Override public int getEndOffset() { return end; }
    @Override public boolean isExpanded() { return expanded; }
    @Override public void setExpanded(boolean expanded) { if (!neverExpands) this.expanded = expanded; }
    @Override public String getPlaceholderText() { return placeholder; }
    @Override public FoldingGroup getGroup() { return group; }
    @Override public boolean shouldNeverExpand() { return neverExpands; }
    @Override public Editor getEditor() { return editor; }
    @Override public boolean isValid() { return regions.contains(this); }
    @Override public String toString() { return "FoldRegion[" + start + "," + end + ")" + (expanded ? "" : " collapsed") + " '" + placeholder + "'"; }
  }
}
