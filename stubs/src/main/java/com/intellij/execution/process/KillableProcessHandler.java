// Stand-in for the host platform's KillableProcessHandler.
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;

public class KillableProcessHandler extends OSProcessHandler {
  public KillableProcessHandler(GeneralCommandLine commandLine) throws ExecutionException { super(commandLine); }

  public KillableProcessHandler(Process process, String commandLine) { super(process, commandLine); }

  public void killProcess() { myProcess.destroyForcibly(); }
}
