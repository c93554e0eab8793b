// Stand-in for the host platform's XDebuggerManager: a project's debugger state (its breakpoints).
package com.intellij.xdebugger;

import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.breakpoints.XBreakpointManager;

import java.util.Map;
import java.util.WeakHashMap;

public class XDebuggerManager {
  private static final Map<Project, XDebuggerManager> ourManagers = new WeakHashMap<>();
  private final XBreakpointManager myBreakpointManager = new XBreakpointManager();

  public static XDebuggerManager getInstance(Project project) {
    synchronized (ourManagers) {
      return ourManagers.computeIfAbsent(project, p -> new XDebuggerManager());
    }
  }

  public XBreakpointManager getBreakpointManager() { return myBreakpointManager; }
}
