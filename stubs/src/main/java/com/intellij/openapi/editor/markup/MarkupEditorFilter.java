// Stand-in for the host platform's MarkupEditorFilter: says which editors show a highlighter.
package com.intellij.openapi.editor.markup;

import com.intellij.openapi.editor.ex.EditorEx;

public interface MarkupEditorFilter {
  boolean avaliableIn(EditorEx editor);
}
