// Stand-in for the host platform's CommandLineState: a run state that starts a process.
package com.intellij.execution.configurations;

import com.intellij.execution.DefaultExecutionResult;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.filters.TextConsoleBuilder;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;

public abstract class CommandLineState implements RunProfileState {
  private final ExecutionEnvironment myEnvironment;
  private TextConsoleBuilder myConsoleBuilder;

  protected CommandLineState(ExecutionEnvironment environment) { myEnvironment = environment; }

  public ExecutionEnvironment getEnvironment() { return myEnvironment; }

  public RunnerSettings getRunnerSettings() { return myEnvironment == null ? null : myEnvironment.getRunnerSettings(); }

  public TextConsoleBuilder getConsoleBuilder() { return myConsoleBuilder; }

  public void setConsoleBuilder(TextConsoleBuilder consoleBuilder) { myConsoleBuilder = consoleBuilder; }

  protected abstract ProcessHandler startProcess() throws ExecutionException;

  @Override public ExecutionResult execute(Executor executor, ProgramRunner<?> runner) throws ExecutionException {
    return new DefaultExecutionResult(startProcess());
  }
}
