// Stand-in for the host platform's ToolWindowManagerImpl: a tool window manager that can activate its tool windows.
package com.intellij.openapi.wm.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;

public class ToolWindowManagerImpl extends ToolWindowManager {
  public ToolWindowManagerImpl() { }

  public ToolWindowManagerImpl(Project project) { super(project); }

  /** Shows the tool window [id] and runs [runnable] after. */
  public void activateToolWindow(String id, Runnable runnable, boolean autoFocusContents) {
    ToolWindow toolWindow = getToolWindow(id);
    if (toolWindow != null) toolWindow.activate(runnable, autoFocusContents);
  }
}
