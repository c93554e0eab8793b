// Stand-in for the terminal plug-in's ShellStartupOptions: where and with which command a shell starts.
package org.jetbrains.plugins.terminal;

import java.util.List;

public final class ShellStartupOptions {
  private final String workingDirectory;
  private final List<String> shellCommand;

  public ShellStartupOptions(String workingDirectory, List<String> shellCommand) {
    this.workingDirectory = workingDirectory;
    this.shellCommand = shellCommand;
  }

  public String getWorkingDirectory() { return workingDirectory; }

  /** The shell's command line; null for the user's shell. */
  public List<String> getShellCommand() { return shellCommand; }
}
