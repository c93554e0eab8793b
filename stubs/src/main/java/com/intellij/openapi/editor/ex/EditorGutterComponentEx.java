// Stand-in for the host platform's EditorGutterComponentEx: the gutter component beside an editor's text.
package com.intellij.openapi.editor.ex;

import javax.swing.JComponent;

public abstract class EditorGutterComponentEx extends JComponent {
  public abstract EditorEx getEditor();
}
