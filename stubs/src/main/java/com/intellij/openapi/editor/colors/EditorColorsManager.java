// Stand-in for the host platform's EditorColorsManager: the editor scheme is light unless -Dhost.dark=true.
package com.intellij.openapi.editor.colors;

public class EditorColorsManager {
  public static EditorColorsManager getInstance() {
    return com.intellij.openapi.application.ApplicationManager.getApplication().getService(EditorColorsManager.class);
  }

  public boolean isDarkEditor() { return Boolean.getBoolean("host.dark"); }
}
