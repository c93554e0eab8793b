// Stand-in for the host platform's XDebugSession: a running debug session.
package com.intellij.xdebugger;

import com.intellij.execution.configurations.RunProfile;
import com.intellij.openapi.project.Project;

public interface XDebugSession {
  Project getProject();

  XDebugProcess getDebugProcess();

  boolean isSuspended();

  void resume();

  void stop();

  RunProfile getRunProfile();
}
