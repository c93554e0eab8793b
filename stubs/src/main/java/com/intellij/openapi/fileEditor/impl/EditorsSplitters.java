// Stand-in for the host platform's EditorsSplitters: the editor windows of a frame; the host shows none.
package com.intellij.openapi.fileEditor.impl;

import javax.swing.JPanel;

public class EditorsSplitters extends JPanel {
  public EditorWindow getCurrentWindow() { return null; }
}
