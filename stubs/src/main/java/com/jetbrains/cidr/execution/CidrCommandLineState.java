// Stand-in for the C/C++ engine's CidrCommandLineState: a run state whose process its launcher starts.
package com.jetbrains.cidr.execution;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.CommandLineState;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;

public class CidrCommandLineState extends CommandLineState {
  private final CidrLauncher myLauncher;

  public CidrCommandLineState(ExecutionEnvironment environment, CidrLauncher launcher) {
    super(environment);
    myLauncher = launcher;
  }

  public CidrLauncher getLauncher() { return myLauncher; }

  @Override protected ProcessHandler startProcess() throws ExecutionException { return myLauncher.createProcess(this); }
}
