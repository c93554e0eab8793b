// Stand-in for the host platform's DebuggerUIUtil: the debug session an action event is about.
package com.intellij.xdebugger.impl.ui;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.xdebugger.XDebugSession;

public final class DebuggerUIUtil {
  public static final DataKey<XDebugSession> SESSION_KEY = DataKey.create("XDebuggerSession");

  private DebuggerUIUtil() { }

  public static XDebugSession getSession(AnActionEvent e) { return e.getDataContext().getData(SESSION_KEY); }
}
