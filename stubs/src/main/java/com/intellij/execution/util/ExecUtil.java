// Stand-in for the host platform's ExecUtil.
package com.intellij.execution.util;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.CapturingProcessHandler;
import com.intellij.execution.process.ProcessOutput;

public final class ExecUtil {
  private ExecUtil() { }

  public static ProcessOutput execAndGetOutput(GeneralCommandLine commandLine) throws ExecutionException {
    return new CapturingProcessHandler(commandLine).runProcess();
  }

  public static ProcessOutput execAndGetOutput(GeneralCommandLine commandLine, int timeoutInMilliseconds) throws ExecutionException {
    return new CapturingProcessHandler(commandLine).runProcess(timeoutInMilliseconds);
  }
}
