// Stand-in for the host platform's XExecutionStack: one thread's stack in a paused debug process.
package com.intellij.xdebugger.frame;

public abstract class XExecutionStack {
  private final String myDisplayName;

  protected XExecutionStack(String displayName) { myDisplayName = displayName; }

  public String getDisplayName() { return myDisplayName; }

  public abstract XStackFrame getTopFrame();
}
