// Stand-in for the host platform's ProcessNotCreatedException: a process that could not be started.
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;

public class ProcessNotCreatedException extends ExecutionException {
  private final GeneralCommandLine myCommandLine;

  public ProcessNotCreatedException(String message, Throwable cause, GeneralCommandLine commandLine) {
    super(message, cause);
    myCommandLine = commandLine;
  }

  public GeneralCommandLine getCommandLine() { return myCommandLine; }
}
