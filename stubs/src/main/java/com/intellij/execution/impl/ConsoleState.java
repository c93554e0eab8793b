// Stand-in for the host platform's ConsoleState: whether a console is attached to a running process.
package com.intellij.execution.impl;

public abstract class ConsoleState {
  public boolean isRunning() { return false; }

  /** A console that no process has been attached to yet. */
  public static class NotStartedStated extends ConsoleState { }
}
