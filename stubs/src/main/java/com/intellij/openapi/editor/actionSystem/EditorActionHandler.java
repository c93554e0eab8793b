// Stand-in for the host platform's EditorActionHandler: what an editor action does at a caret.
package com.intellij.openapi.editor.actionSystem;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.Editor;

public abstract class EditorActionHandler {
  protected EditorActionHandler() { }

  protected boolean isEnabledForCaret(Editor editor, Caret caret, DataContext dataContext) { return true; }

  public final boolean isEnabled(Editor editor, Caret caret, DataContext dataContext) {
    return isEnabledForCaret(editor, caret != null ? caret : editor.getCaretModel().getPrimaryCaret(), dataContext);
  }

  protected void doExecute(Editor editor, Caret caret, DataContext dataContext) { }

  public final void execute(Editor editor, Caret contextCaret, DataContext dataContext) {
    doExecute(editor, contextCaret, dataContext);
  }
}
