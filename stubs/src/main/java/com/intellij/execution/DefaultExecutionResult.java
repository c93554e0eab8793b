// Stand-in for the host platform's DefaultExecutionResult: a run's process.
package com.intellij.execution;

import com.intellij.execution.process.ProcessHandler;

public class DefaultExecutionResult implements ExecutionResult {
  private final ProcessHandler myProcessHandler;

  public DefaultExecutionResult(ProcessHandler processHandler) { myProcessHandler = processHandler; }

  public DefaultExecutionResult(Object console, ProcessHandler processHandler) { this(processHandler); }

  @Override public ProcessHandler getProcessHandler() { return myProcessHandler; }
}
