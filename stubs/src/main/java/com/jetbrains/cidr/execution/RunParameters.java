// Stand-in for the debugger engine's RunParameters: what a debug session starts: the debugger and the program's command line.
package com.jetbrains.cidr.execution;

import com.intellij.execution.configurations.GeneralCommandLine;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriverConfiguration;

public abstract class RunParameters {
  public abstract DebuggerDriverConfiguration getDebuggerDriverConfiguration();

  public abstract GeneralCommandLine getCommandLine();
}
