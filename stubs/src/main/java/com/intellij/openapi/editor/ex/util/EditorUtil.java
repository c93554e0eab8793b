// Stand-in for the host platform's EditorUtil: editor helpers.
package com.intellij.openapi.editor.ex.util;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.LogicalPosition;

public class EditorUtil {
  /** Writes spaces up to a caret that stands past its line's end, so the caret stands in real text. */
  public static void fillVirtualSpaceUntilCaret(Editor editor) {
    LogicalPosition pos = editor.getCaretModel().getLogicalPosition();
    Document document = editor.getDocument();
    int lineEnd = document.getLineEndOffset(pos.line);
    int lineLength = lineEnd - document.getLineStartOffset(pos.line);
    if (pos.column > lineLength) {
      document.insertString(lineEnd, " ".repeat(pos.column - lineLength));
      editor.getCaretModel().moveToOffset(lineEnd + pos.column - lineLength);
    }
  }
}
