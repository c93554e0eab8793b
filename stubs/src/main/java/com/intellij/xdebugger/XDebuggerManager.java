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

  private final java.util.List<XDebugSession> mySessions = new java.util.concurrent.CopyOnWriteArrayList<>();

  /** The project's running debug sessions; a session that starts adds itself. */
  public java.util.List<XDebugSession> getDebugSessions() { return mySessions; }

  /** The debug processes of the running sessions that are of [processClass]. */
  public <T extends XDebugProcess> java.util.List<? extends T> getDebugProcesses(Class<T> processClass) {
    java.util.List<T> result = new java.util.ArrayList<>();
    for (XDebugSession session : mySessions) {
      if (processClass.isInstance(session.getDebugProcess())) result.add(processClass.cast(session.getDebugProcess()));
    }
    return result;
  }
}
