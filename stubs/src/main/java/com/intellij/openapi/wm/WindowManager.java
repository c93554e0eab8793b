// Stand-in for the host platform's WindowManager: the windows of projects; the stand-in host opens no frames.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

import java.awt.Window;

public class WindowManager {
  private static final WindowManager INSTANCE = new WindowManager();

  public static WindowManager getInstance() { return INSTANCE; }

  public Window suggestParentWindow(Project project) { return null; }

  public IdeFrame getIdeFrame(Project project) { return null; }
}
