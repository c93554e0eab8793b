// Stand-in for the host platform's SelectionModel: the selection of an editor's current caret.
package com.intellij.openapi.editor;

public interface SelectionModel {
  Editor getEditor();

  default Caret caret() { return getEditor().getCaretModel().getCurrentCaret(); }

  default int getSelectionStart() { return caret().getSelectionStart(); }

  default int getSelectionEnd() { return caret().getSelectionEnd(); }

  default boolean hasSelection() { return caret().hasSelection(); }

  default String getSelectedText() { return hasSelection() ? getEditor().getDocument().getText().substring(getSelectionStart(), getSelectionEnd()) : null; }

  default void setSelection(int startOffset, int endOffset) { caret().setSelection(startOffset, endOffset); }

  default void removeSelection() { caret().removeSelection(); }

  default int[] getBlockSelectionStarts() {
    return getEditor().getCaretModel().getAllCarets().stream().mapToInt(Caret::getSelectionStart).toArray();
  }

  default int[] getBlockSelectionEnds() {
    return getEditor().getCaretModel().getAllCarets().stream().mapToInt(Caret::getSelectionEnd).toArray();
  }
}
