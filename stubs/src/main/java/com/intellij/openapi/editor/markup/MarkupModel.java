// Stand-in for the host platform's MarkupModel: the range highlighters of a document or an editor.
package com.intellij.openapi.editor.markup;

import com.intellij.openapi.editor.Document;

public interface MarkupModel {
  Document getDocument();

  RangeHighlighter[] getAllHighlighters();

  default void removeHighlighter(RangeHighlighter highlighter) { }

  /** Adds a highlighter of the range; null where the model keeps only those that others add. */
  default RangeHighlighter addRangeHighlighter(int startOffset, int endOffset, int layer, TextAttributes attributes, HighlighterTargetArea area) { return null; }

  default void removeAllHighlighters() { }
}
