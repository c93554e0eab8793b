// Stand-in for the debugger engine's TrivialRunParameters: run parameters given as they are.
package com.jetbrains.cidr.execution;

import com.intellij.execution.configurations.GeneralCommandLine;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriverConfiguration;

public class TrivialRunParameters extends RunParameters {
  private final DebuggerDriverConfiguration configuration;
  private final GeneralCommandLine commandLine;

  public TrivialRunParameters(DebuggerDriverConfiguration configuration, GeneralCommandLine commandLine) {
    this.configuration = configuration;
    this.commandLine = commandLine;
  }

  @Override public DebuggerDriverConfiguration getDebuggerDriverConfiguration() { return configuration; }

  @Override public GeneralCommandLine getCommandLine() { return commandLine; }
}
