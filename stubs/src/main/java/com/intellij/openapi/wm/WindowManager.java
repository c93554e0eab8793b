// Stand-in for the host platform's WindowManager: the windows of projects; the stand-in host opens no frames.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

import java.awt.Window;

public class WindowManager {
  private static final WindowManager INSTANCE = new WindowManager();

  public static WindowManager getInstance() { return INSTANCE; }

  public Window suggestParentWindow(Project project) { return null; }

  /** A shown frame of the IDE; the stand-in host shows none. */
  public javax.swing.JFrame findVisibleFrame() { return null; }

  public IdeFrame getIdeFrame(Project project) { return null; }

  /** The component that has the focus in the frame of [project], or null. */
  public java.awt.Component getFocusedComponent(com.intellij.openapi.project.Project project) {
    return java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
  }
}
