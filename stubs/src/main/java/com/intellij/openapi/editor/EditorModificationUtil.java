// Stand-in for the host platform's EditorModificationUtil: caret and text edits in an editor.
package com.intellij.openapi.editor;

public final class EditorModificationUtil {
  private EditorModificationUtil() { }

  public static void moveCaretRelatively(Editor editor, int caretShift) {
    CaretModel caret = editor.getCaretModel();
    caret.moveToOffset(caret.getOffset() + caretShift);
  }
}
