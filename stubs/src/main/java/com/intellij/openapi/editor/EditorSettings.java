// Stand-in for the host platform's EditorSettings: per-editor options, kept in memory.
package com.intellij.openapi.editor;

public class EditorSettings {
  private boolean virtualSpace;

  public boolean isVirtualSpace() { return virtualSpace; }

  public void setVirtualSpace(boolean value) { virtualSpace = value; }
}
