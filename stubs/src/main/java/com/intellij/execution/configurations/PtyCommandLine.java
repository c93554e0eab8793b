// Stand-in for the host platform's PtyCommandLine: a command line meant to run in a pseudo-terminal. The stand-in has no
// pty library, so the process runs with plain pipes.
package com.intellij.execution.configurations;

import com.intellij.execution.process.LocalPtyOptions;

public class PtyCommandLine extends GeneralCommandLine {
  private LocalPtyOptions myOptions = LocalPtyOptions.defaults();
  private boolean myUseCygwinLaunch;

  public PtyCommandLine() { }

  /** A copy of [commandLine]: program, parameters, folder, variables, charset and input. */
  public PtyCommandLine(GeneralCommandLine commandLine) {
    setExePath(commandLine.getExePath());
    addParameters(commandLine.getParameters());
    setWorkDirectory(commandLine.getWorkDirectory());
    getEnvironment().putAll(commandLine.getEnvironment());
    withParentEnvironmentType(commandLine.getParentEnvironmentType());
    setCharset(commandLine.getCharset());
    setRedirectErrorStream(commandLine.isRedirectErrorStream());
    withInput(commandLine.getInputFile());
  }

  /** Whether processes run in a pty by default; the stand-in has none. */
  public static boolean isEnabled() { return false; }

  public PtyCommandLine withOptions(LocalPtyOptions options) { myOptions = options; return this; }

  public LocalPtyOptions getPtyOptions() { return myOptions; }

  public PtyCommandLine withUseCygwinLaunch(boolean useCygwinLaunch) { myUseCygwinLaunch = useCygwinLaunch; return this; }

  public boolean isUseCygwinLaunch() { return myUseCygwinLaunch; }
}
