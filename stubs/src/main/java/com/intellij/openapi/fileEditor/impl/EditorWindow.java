// Stand-in for the host platform's EditorWindow: one window of editor tabs.
package com.intellij.openapi.fileEditor.impl;

public class EditorWindow {
  private final EditorTabbedContainer tabbedPane = new EditorTabbedContainer();

  public EditorTabbedContainer getTabbedPane() { return tabbedPane; }
}
