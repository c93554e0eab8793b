// Stand-in for the host platform's XDebugSession: a running debug session.
package com.intellij.xdebugger;

import com.intellij.execution.configurations.RunProfile;
import com.intellij.openapi.project.Project;

public interface XDebugSession {
  com.intellij.openapi.actionSystem.DataKey<XDebugSession> DATA_KEY = com.intellij.openapi.actionSystem.DataKey.create("XDebugSessionTab.XDebugSession");

  Project getProject();

  XDebugProcess getDebugProcess();

  boolean isSuspended();

  void resume();

  void stop();

  RunProfile getRunProfile();

  /** Whether the pause action is offered for this session. */
  default void setPauseActionSupported(boolean value) { }

  /** The session's window with its tabs. */
  default com.intellij.execution.ui.RunnerLayoutUi getUi() { throw new UnsupportedOperationException("this session has no window"); }

  /** Tells [listener] of this session's events until [parentDisposable] is disposed. */
  default void addSessionListener(XDebugSessionListener listener, com.intellij.openapi.Disposable parentDisposable) {
    throw new UnsupportedOperationException("this session keeps no listeners");
  }

  /** Called when the program stops at [breakpoint]; false when the session does not stop there. */
  default boolean breakpointReached(com.intellij.xdebugger.breakpoints.XBreakpoint<?> breakpoint, String evaluatedLogExpression,
                                    com.intellij.xdebugger.frame.XSuspendContext suspendContext) { return true; }

  /** Called when the program stops other than at a breakpoint (a step, a pause). */
  default void positionReached(com.intellij.xdebugger.frame.XSuspendContext suspendContext) { }
}
