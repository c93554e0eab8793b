// Stand-in for the host platform's ToolbarSettings: whether the main toolbar is shown, kept in memory.
package com.intellij.ide.ui;

import com.intellij.openapi.application.ApplicationManager;

public class ToolbarSettings {
  private boolean visible = true;

  public static ToolbarSettings getInstance() { return ApplicationManager.getApplication().getService(ToolbarSettings.class); }

  public boolean isVisible() { return visible; }

  public void setVisible(boolean visible) { this.visible = visible; }
}
