// Stand-in for the host platform's debug process: one running debug session's engine side.
package com.intellij.xdebugger;
import com.intellij.execution.process.ProcessHandler;

public abstract class XDebugProcess {

  private XDebugSession mySession;

  protected XDebugProcess() { }

  protected XDebugProcess(XDebugSession session) { mySession = session; }

  public final XDebugSession getSession() { return mySession; }

  public ProcessHandler getProcessHandler() { return null; }

  public void stop() { }

  public void resume(com.intellij.xdebugger.frame.XSuspendContext context) { }

  public void startStepOver(com.intellij.xdebugger.frame.XSuspendContext context) { }

  public void startStepInto(com.intellij.xdebugger.frame.XSuspendContext context) { }

  public void startStepOut(com.intellij.xdebugger.frame.XSuspendContext context) { }

  public void startPausing() { }

  public void runToPosition(XSourcePosition position, com.intellij.xdebugger.frame.XSuspendContext context) { }
}
