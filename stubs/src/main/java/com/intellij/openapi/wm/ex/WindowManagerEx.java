// Stand-in for the host platform's WindowManagerEx: the window manager with the frames of projects; the stand-in host
// opens no frames.
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.IdeFrame;
import com.intellij.openapi.wm.WindowManager;

public class WindowManagerEx extends WindowManager {
  private static final WindowManagerEx INSTANCE = new WindowManagerEx();

  public static WindowManagerEx getInstanceEx() { return INSTANCE; }

  public IdeFrame findFrameFor(Project project) { return getIdeFrame(project); }
}
