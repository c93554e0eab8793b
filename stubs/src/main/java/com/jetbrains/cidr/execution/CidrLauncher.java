// Stand-in for the C/C++ engine's CidrLauncher: starts a run configuration's program, to run or to debug.
package com.jetbrains.cidr.execution;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.CommandLineState;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ExecutionConsole;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugSession;

import java.util.List;

public abstract class CidrLauncher {
  protected abstract Project getProject();

  protected abstract ProcessHandler createProcess(CommandLineState state) throws ExecutionException;

  /** The debug process of a debug run; the host runs no debugger, so by default there is none. */
  protected XDebugProcess createDebugProcess(CommandLineState state, XDebugSession session) throws ExecutionException {
    throw new ExecutionException("Debugging is not available here");
  }

  /** Adds the actions a run's console shows besides the standard ones. */
  public void collectAdditionalActions(CommandLineState state, ProcessHandler processHandler, ExecutionConsole console,
                                       List<? super AnAction> actions) throws ExecutionException { }

  public static void configProcessHandler(ProcessHandler handler, boolean isDetachDefault, boolean killable, Project project) { }
}
