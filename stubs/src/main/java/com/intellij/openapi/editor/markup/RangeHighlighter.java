// Stand-in for the host platform's range highlighter: a marked range of a document with its text attributes.
package com.intellij.openapi.editor.markup;

import com.intellij.openapi.util.UserDataHolder;

public interface RangeHighlighter extends UserDataHolder {
  int getStartOffset();

  int getEndOffset();
}
