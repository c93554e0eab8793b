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

  /** Selects the word (letters, digits, '_') around the caret, if any. */
  default void selectWordAtCaret(boolean honorCamelWordsSettings) {
    CharSequence text = getEditor().getDocument().getText();
    int offset = caret().getOffset();
    int start = offset, end = offset;
    while (start > 0 && Character.isJavaIdentifierPart(text.charAt(start - 1))) start--;
    while (end < text.length() && Character.isJavaIdentifierPart(text.charAt(end))) end++;
    if (start < end) setSelection(start, end);
  }

  default int[] getBlockSelectionStarts() {
    return getEditor().getCaretModel().getAllCarets().stream().mapToInt(Caret::getSelectionStart).toArray();
  }

  default int[] getBlockSelectionEnds() {
    return getEditor().getCaretModel().getAllCarets().stream().mapToInt(Caret::getSelectionEnd).toArray();
  }
}
