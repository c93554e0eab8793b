// Stand-in for the debugger engine's DebuggerDriverConfiguration: how to start one debugger (GDB, LLDB) for a session.
package com.jetbrains.cidr.execution.debugger.backend;

public abstract class DebuggerDriverConfiguration {
  public abstract String getDriverName();

  /** Whether the debugger can run the program in a terminal emulator. */
  public boolean supportsTerminalEmulation() { return false; }

  /** Whether this debugger can attach to a running process. */
  public boolean isAttachSupported() { return false; }

  /** Tells this debugger apart from others, as remembered between attaches. */
  public String getDesignator() { return getClass().getName() + ":" + getDriverName(); }

  /** Makes [commandLine] ready to run where this debugger runs; locally it stays as it is. */
  public com.jetbrains.cidr.execution.Installer createInstaller(com.intellij.execution.configurations.GeneralCommandLine commandLine) {
    return new com.jetbrains.cidr.execution.TrivialInstaller(commandLine);
  }
}
