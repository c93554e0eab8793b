// Stand-in for the host platform's EditorEx: an editor with its scroll pane.
package com.intellij.openapi.editor.ex;

import com.intellij.openapi.editor.Editor;

import javax.swing.JScrollPane;

public interface EditorEx extends Editor {
  JScrollPane getScrollPane();
}
