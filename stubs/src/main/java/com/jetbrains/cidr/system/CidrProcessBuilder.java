// Stand-in for the host's CidrProcessBuilder: starts a command line on a machine with the chosen options.
package com.jetbrains.cidr.system;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.BaseProcessHandler;
import com.intellij.openapi.progress.ProgressIndicator;

public abstract class CidrProcessBuilder {
  public static class Parameters {
    boolean pty, mediator, colored, capturedOutput, splitToLines = true, elevated, emulateTerminal;
    ProgressIndicator progressIndicator;

    public boolean isPty() { return pty; }

    public boolean isMediator() { return mediator; }

    public boolean isColored() { return colored; }

    public boolean isCapturedOutput() { return capturedOutput; }

    public boolean isSplitToLines() { return splitToLines; }

    public boolean isElevated() { return elevated; }

    public boolean isEmulateTerminal() { return emulateTerminal; }

    public ProgressIndicator getProgressIndicator() { return progressIndicator; }
  }

  private final Parameters myParameters = new Parameters();

  public CidrProcessBuilder withPty(boolean value) { myParameters.pty = value; return this; }

  public CidrProcessBuilder withMediator(boolean value) { myParameters.mediator = value; return this; }

  public CidrProcessBuilder withColoredOutput(boolean value) { myParameters.colored = value; return this; }

  public CidrProcessBuilder withCapturedOutput(boolean value) { myParameters.capturedOutput = value; return this; }

  public CidrProcessBuilder withSplitToLines(boolean value) { myParameters.splitToLines = value; return this; }

  public CidrProcessBuilder withElevated(boolean value) { myParameters.elevated = value; return this; }

  public CidrProcessBuilder withEmulateTerminal(boolean value) { myParameters.emulateTerminal = value; return this; }

  /** Whether the command runs in an external console window: never here, the value is not used. */
  public CidrProcessBuilder withExternalConsole(boolean value) { return this; }

  /** Whether the process is short-lived: only a hint, not used here. */
  public CidrProcessBuilder withShortLived(boolean value) { return this; }

  public CidrProcessBuilder withProgressIndicator(ProgressIndicator indicator) { myParameters.progressIndicator = indicator; return this; }

  public BaseProcessHandler<?> build(GeneralCommandLine commandLine) throws ExecutionException { return build(commandLine, myParameters); }

  protected abstract BaseProcessHandler<?> build(GeneralCommandLine commandLine, Parameters parameters) throws ExecutionException;
}
