// Stand-in for the host platform's MarkupModel: the range highlighters of a document or an editor.
package com.intellij.openapi.editor.markup;

import com.intellij.openapi.editor.Document;

public interface MarkupModel {
  Document getDocument();

  RangeHighlighter[] getAllHighlighters();

  default void removeHighlighter(RangeHighlighter highlighter) { }

  default void removeAllHighlighters() { }
}
