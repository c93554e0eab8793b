// Stand-in for the host platform's CliResult: the exit code and message of a command line.
package com.intellij.ide;

import org.jetbrains.annotations.Nullable;

public final class CliResult {
  public static final CliResult OK = new CliResult(0, null);

  private final int exitCode;
  private final String message;

  public CliResult(int exitCode, @Nullable String message) {
    this.exitCode = exitCode;
    this.message = message;
  }

  public int getExitCode() { return exitCode; }

  public @Nullable String getMessage() { return message; }

  @Override public String toString() { return message == null ? String.valueOf(exitCode) : exitCode + ": " + message; }
}
