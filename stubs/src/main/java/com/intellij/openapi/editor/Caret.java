// Stand-in for the host platform's Caret: a caret with its selection.
package com.intellij.openapi.editor;

import com.intellij.openapi.util.TextRange;

public interface Caret {
  Editor getEditor();

  int getOffset();

  void moveToOffset(int offset);

  LogicalPosition getLogicalPosition();

  /** The position on screen; the stand-in folds nothing, so it is the logical one. */
  default VisualPosition getVisualPosition() {
    LogicalPosition p = getLogicalPosition();
    return new VisualPosition(p.line, p.column);
  }

  void moveToLogicalPosition(LogicalPosition pos);

  int getSelectionStart();

  int getSelectionEnd();

  default boolean hasSelection() { return getSelectionStart() != getSelectionEnd(); }

  default TextRange getSelectionRange() { return new TextRange(getSelectionStart(), getSelectionEnd()); }

  void setSelection(int startOffset, int endOffset);

  void removeSelection();
}
