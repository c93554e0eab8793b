// Stand-in for the host platform's DebuggerActionHandler: what a debugger action does in a project.
package com.intellij.xdebugger.impl.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;

public abstract class DebuggerActionHandler {
  /** Whether the action is hidden for the event; shown by default. */
  public boolean isHidden(Project project, AnActionEvent event) { return false; }
}
