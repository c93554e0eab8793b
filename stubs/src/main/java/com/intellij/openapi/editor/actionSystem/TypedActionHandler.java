// Stand-in for the host platform's TypedActionHandler: what typing a character in an editor does.
package com.intellij.openapi.editor.actionSystem;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;

public interface TypedActionHandler {
  void execute(Editor editor, char charTyped, DataContext dataContext);
}
