// Stand-in for the debugger engine's TrivialRunParameters: run parameters given as they are.
package com.jetbrains.cidr.execution;

import com.intellij.execution.configurations.GeneralCommandLine;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriverConfiguration;

public class TrivialRunParameters extends RunParameters {
  private final DebuggerDriverConfiguration configuration;
  private final GeneralCommandLine commandLine;
  private final Installer installer;

  public TrivialRunParameters(DebuggerDriverConfiguration configuration, GeneralCommandLine commandLine) {
    this.configuration = configuration;
    this.commandLine = commandLine;
    this.installer = new TrivialInstaller(commandLine);
  }

  public TrivialRunParameters(DebuggerDriverConfiguration configuration, Installer installer) {
    this.configuration = configuration;
    this.commandLine = null;
    this.installer = installer;
  }

  /** Makes the program's command line ready to run. */
  public Installer getInstaller() { return installer; }

  @Override public DebuggerDriverConfiguration getDebuggerDriverConfiguration() { return configuration; }

  @Override public GeneralCommandLine getCommandLine() {
    if (commandLine != null) return commandLine;
    try {
      return installer.install();
    }
    catch (com.intellij.execution.ExecutionException e) {
      throw new IllegalStateException(e);
    }
  }
}
