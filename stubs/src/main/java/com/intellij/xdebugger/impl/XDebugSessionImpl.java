// Stand-in for the host platform's debug session: its process, listeners and the frame the user looks at.
package com.intellij.xdebugger.impl;

import com.intellij.execution.configurations.RunProfile;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebugSessionListener;
import com.intellij.xdebugger.frame.XExecutionStack;
import com.intellij.xdebugger.frame.XStackFrame;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XDebugSessionImpl implements XDebugSession {
  private final Project project;
  private final RunProfile runProfile;
  private final List<XDebugSessionListener> listeners = new CopyOnWriteArrayList<>();
  private XDebugProcess debugProcess;
  private XExecutionStack currentExecutionStack;
  private XStackFrame currentStackFrame;
  private boolean suspended;
  private boolean stopped;

  public XDebugSessionImpl(Project project, RunProfile runProfile) {
    this.project = project;
    this.runProfile = runProfile;
  }

  private com.intellij.execution.ui.RunnerLayoutUi ui;
  private boolean pauseActionSupported = true;

  public void setDebugProcess(XDebugProcess process) { debugProcess = process; }

  private com.intellij.xdebugger.impl.ui.XDebugSessionTab sessionTab;

  /** The session's tab in the Debug tool window; null until it is shown. */
  public com.intellij.xdebugger.impl.ui.XDebugSessionTab getSessionTab() { return sessionTab; }

  public void setSessionTab(com.intellij.xdebugger.impl.ui.XDebugSessionTab tab) { sessionTab = tab; }

  @Override public void setPauseActionSupported(boolean value) { pauseActionSupported = value; }

  public boolean isPauseActionSupported() { return pauseActionSupported; }

  @Override public synchronized com.intellij.execution.ui.RunnerLayoutUi getUi() {
    if (ui == null) ui = com.intellij.execution.ui.RunnerLayoutUi.Factory.getInstance(project).create("Debug", "Debug", "Debug", project);
    return ui;
  }

  @Override public Project getProject() { return project; }

  @Override public XDebugProcess getDebugProcess() { return debugProcess; }

  @Override public RunProfile getRunProfile() { return runProfile; }

  @Override public boolean isSuspended() { return suspended; }

  public boolean isStopped() { return stopped; }

  public XExecutionStack getCurrentExecutionStack() { return currentExecutionStack; }

  public XStackFrame getCurrentStackFrame() { return currentStackFrame; }

  /** Shows [frame] of [stack]; the listeners are told. */
  public void setCurrentStackFrame(XExecutionStack stack, XStackFrame frame) {
    currentExecutionStack = stack;
    currentStackFrame = frame;
    for (XDebugSessionListener listener : listeners) listener.stackFrameChanged();
  }

  @Override
  public void addSessionListener(XDebugSessionListener listener, Disposable parentDisposable) {
    listeners.add(listener);
    Disposer.register(parentDisposable, () -> listeners.remove(listener));
  }

  @Override
  public void resume() {
    if (!suspended) return;
    for (XDebugSessionListener listener : listeners) listener.beforeSessionResume();
    suspended = false;
    currentExecutionStack = null;
    currentStackFrame = null;
    if (debugProcess != null) debugProcess.resume(null);
    for (XDebugSessionListener listener : listeners) listener.sessionResumed();
  }

  @Override
  public void stop() {
    if (stopped) return;
    stopped = true;
    if (debugProcess != null) debugProcess.stop();
    for (XDebugSessionListener listener : listeners) listener.sessionStopped();
  }

  @Override
  public void positionReached(com.intellij.xdebugger.frame.XSuspendContext suspendContext) {
    suspended = true;
    for (XDebugSessionListener listener : listeners) listener.sessionPaused();
  }
}
