// Stand-in for the host platform's XDebugProcessStarter: creates a session's debug process.
package com.intellij.xdebugger;

public abstract class XDebugProcessStarter {
  public abstract XDebugProcess start(XDebugSession session);
}
