// Stand-in for the host platform's XSuspendContext: the state of a paused debug process.
package com.intellij.xdebugger.frame;

public abstract class XSuspendContext {
  public XExecutionStack getActiveExecutionStack() { return null; }
}
