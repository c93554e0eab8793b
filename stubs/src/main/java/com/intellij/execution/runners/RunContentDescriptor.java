// Stand-in for the host platform's RunContentDescriptor: what a started run shows; here its process.
package com.intellij.execution.runners;

import com.intellij.execution.process.ProcessHandler;

public class RunContentDescriptor {
  private final ProcessHandler myProcessHandler;

  public RunContentDescriptor(ProcessHandler processHandler) { myProcessHandler = processHandler; }

  public ProcessHandler getProcessHandler() { return myProcessHandler; }
}
