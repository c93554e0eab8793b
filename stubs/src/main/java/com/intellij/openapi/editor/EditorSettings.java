// Stand-in for the host platform's EditorSettings: per-editor options, kept in memory.
package com.intellij.openapi.editor;

public class EditorSettings {
  private boolean virtualSpace;

  public boolean isVirtualSpace() { return virtualSpace; }

  public void setVirtualSpace(boolean value) { virtualSpace = value; }

  private Boolean wheelFontChangeEnabled;

  /** Whether Ctrl with the mouse wheel changes the font size; by default it does. */
  public boolean isWheelFontChangeEnabled() { return wheelFontChangeEnabled == null || wheelFontChangeEnabled; }

  public void setWheelFontChangeEnabled(boolean value) { wheelFontChangeEnabled = value; }

  public void resetWheelFontChangeEnabled() { wheelFontChangeEnabled = null; }
}
