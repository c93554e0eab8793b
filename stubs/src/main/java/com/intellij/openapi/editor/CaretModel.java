// Stand-in for the host platform's CaretModel: the carets of an editor.
package com.intellij.openapi.editor;

import java.util.List;

public interface CaretModel {
  Caret getCurrentCaret();

  Caret getPrimaryCaret();

  List<Caret> getAllCarets();

  default int getCaretCount() { return getAllCarets().size(); }

  default int getOffset() { return getCurrentCaret().getOffset(); }

  default void moveToOffset(int offset) { getCurrentCaret().moveToOffset(offset); }

  default LogicalPosition getLogicalPosition() { return getCurrentCaret().getLogicalPosition(); }

  default void moveToLogicalPosition(LogicalPosition pos) { getCurrentCaret().moveToLogicalPosition(pos); }

  /** Adds a caret at [pos]; null where the editor keeps a single caret, as the stand-in's do. */
  default Caret addCaret(LogicalPosition pos, boolean makePrimary) { return null; }

  /** Adds [listener] to hear of caret moves; the stand-in's carets tell no one. */
  default void addCaretListener(com.intellij.openapi.editor.event.CaretListener listener) { }

  /** As above, for as long as [parentDisposable] lives. */
  default void addCaretListener(com.intellij.openapi.editor.event.CaretListener listener, com.intellij.openapi.Disposable parentDisposable) {
    addCaretListener(listener);
  }
}
