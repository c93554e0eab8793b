// Stand-in for the host platform's ElevationService: runs processes with raised privileges. The stand-in host cannot
// raise privileges, so it says so instead of running the process.
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;

public class ElevationService {
  private static final ElevationService INSTANCE = new ElevationService();

  public static ElevationService getInstance() { return INSTANCE; }

  public Process createProcess(GeneralCommandLine commandLine) throws ExecutionException {
    throw new ExecutionException("Running with raised privileges is not available here: " + commandLine.getCommandLineString());
  }
}
