// Stand-in for the host platform's EditorWindow: one window of editor tabs.
package com.intellij.openapi.fileEditor.impl;

public class EditorWindow {
  private final EditorTabbedContainer tabbedPane = new EditorTabbedContainer();

  public EditorTabbedContainer getTabbedPane() { return tabbedPane; }

  /** The most editor tabs kept open: the platform's default, as no setting changes it here. */
  public static int getTabLimit() { return 10; }
}
