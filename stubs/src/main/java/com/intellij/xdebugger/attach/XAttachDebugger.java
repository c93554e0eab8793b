// Stand-in for the host platform's XAttachDebugger: a debugger that can attach to a process.
package com.intellij.xdebugger.attach;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ProcessInfo;
import com.intellij.openapi.project.Project;

public interface XAttachDebugger {
  String getDebuggerDisplayName();

  void attachDebugSession(Project project, XAttachHost attachHost, ProcessInfo info) throws ExecutionException;
}
