// Stand-in for the debugger engine's CidrRunProcessUtil: runs a process to its end and collects its output.
package com.jetbrains.cidr.execution;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.Key;

public final class CidrRunProcessUtil {
  private CidrRunProcessUtil() { }

  /**
   * Starts [handler] and waits up to [timeoutMs] for it to end, checking [indicator] for cancellation; the process is
   * destroyed on cancellation or timeout.
   */
  public static ProcessOutput runProcess(ProcessHandler handler, ProgressIndicator indicator, int timeoutMs) throws ExecutionException {
    ProcessOutput output = new ProcessOutput();
    handler.addProcessListener(new ProcessAdapter() {
      @Override public void onTextAvailable(ProcessEvent event, Key outputType) {
        if (outputType == ProcessOutputTypes.STDOUT) output.appendStdout(event.getText());
        else if (outputType == ProcessOutputTypes.STDERR) output.appendStderr(event.getText());
      }

      @Override public void processTerminated(ProcessEvent event) { output.setExitCode(event.getExitCode()); }
    });
    handler.startNotify();
    long deadline = timeoutMs == Integer.MAX_VALUE ? Long.MAX_VALUE : System.currentTimeMillis() + timeoutMs;
    while (!handler.waitFor(100)) {
      if ((indicator != null && indicator.isCanceled()) || System.currentTimeMillis() > deadline) {
        handler.destroyProcess();
        if (indicator != null) indicator.checkCanceled();
        output.setTimeout();
        return output;
      }
    }
    return output;
  }
}
