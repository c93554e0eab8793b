// Stand-in for the host platform's CapturingProcessHandler: runs a process to its end and collects its output.
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.util.Key;

import java.nio.charset.Charset;

public class CapturingProcessHandler extends OSProcessHandler {
  private final ProcessOutput output = new ProcessOutput();

  public CapturingProcessHandler(GeneralCommandLine commandLine) throws ExecutionException {
    super(commandLine);
    collect();
  }

  public CapturingProcessHandler(Process process, Charset charset, String commandLine) {
    super(process, commandLine, charset);
    collect();
  }

  private void collect() {
    addProcessListener(new ProcessListener() {
      @Override public void onTextAvailable(ProcessEvent event, Key outputType) {
        if (outputType == ProcessOutputType.STDOUT) output.appendStdout(event.getText());
        else if (outputType == ProcessOutputType.STDERR) output.appendStderr(event.getText());
      }

      @Override public void processTerminated(ProcessEvent event) { output.setExitCode(event.getExitCode()); }
    });
  }

  public ProcessOutput runProcess() { return runProcess(-1); }

  public ProcessOutput runProcess(int timeoutInMilliseconds) { return runProcess(timeoutInMilliseconds, true); }

  public ProcessOutput runProcess(int timeoutInMilliseconds, boolean destroyOnTimeout) {
    startNotify();
    if (timeoutInMilliseconds < 0) waitFor();
    else if (!waitFor(timeoutInMilliseconds)) {
      output.setTimeout();
      if (destroyOnTimeout) destroyProcess();
    }
    return output;
  }
}
