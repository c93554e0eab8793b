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
}
