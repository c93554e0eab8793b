// Stand-in for the host platform's CapturingProcessRunner: runs a started process handler to its end and collects
// what it printed.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;

public class CapturingProcessRunner {
  private final ProcessHandler myHandler;
  private final ProcessOutput myOutput = new ProcessOutput();

  public CapturingProcessRunner(ProcessHandler handler) {
    myHandler = handler;
    handler.addProcessListener(new ProcessListener() {
      @Override public void onTextAvailable(ProcessEvent event, Key outputType) {
        if (outputType == ProcessOutputType.STDOUT) myOutput.appendStdout(event.getText());
        else if (outputType == ProcessOutputType.STDERR) myOutput.appendStderr(event.getText());
      }

      @Override public void processTerminated(ProcessEvent event) { myOutput.setExitCode(event.getExitCode()); }
    });
  }

  public ProcessOutput runProcess() { return runProcess(-1); }

  /** Waits up to [timeoutInMilliseconds] (for ever when negative); a process still running then is destroyed. */
  public ProcessOutput runProcess(int timeoutInMilliseconds) {
    myHandler.startNotify();
    if (timeoutInMilliseconds < 0) myHandler.waitFor();
    else if (!myHandler.waitFor(timeoutInMilliseconds)) {
      myOutput.setTimeout();
      myHandler.destroyProcess();
    }
    return myOutput;
  }
}
