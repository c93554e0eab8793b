// Stand-in for the host platform's ProcessOutput: what a finished process printed, and its exit code.
package com.intellij.execution.process;

import java.util.Arrays;
import java.util.List;

public class ProcessOutput {
  private final StringBuilder stdout = new StringBuilder();
  private final StringBuilder stderr = new StringBuilder();
  private int exitCode = -1;
  private boolean timeout;
  private boolean cancelled;

  public ProcessOutput() { }

  public ProcessOutput(int exitCode) { this.exitCode = exitCode; }

  public ProcessOutput(String stdout, String stderr, int exitCode, boolean timeout, boolean cancelled) {
    this.stdout.append(stdout);
    this.stderr.append(stderr);
    this.exitCode = exitCode;
    this.timeout = timeout;
    this.cancelled = cancelled;
  }

  public void appendStdout(String text) { stdout.append(text); }

  public void appendStderr(String text) { stderr.append(text); }

  public String getStdout() { return stdout.toString(); }

  public String getStderr() { return stderr.toString(); }

  public List<String> getStdoutLines() { return lines(getStdout()); }

  public List<String> getStderrLines() { return lines(getStderr()); }

  private static List<String> lines(String text) { return text.isEmpty() ? List.of() : Arrays.asList(text.split("\r?\n")); }

  public int getExitCode() { return exitCode; }

  public void setExitCode(int exitCode) { this.exitCode = exitCode; }

  public boolean isTimeout() { return timeout; }

  public void setTimeout() { timeout = true; }

  public boolean isCancelled() { return cancelled; }

  public void setCancelled() { cancelled = true; }

  public boolean checkSuccess(com.intellij.openapi.diagnostic.Logger logger) { return exitCode == 0 && !timeout && !cancelled; }
}
