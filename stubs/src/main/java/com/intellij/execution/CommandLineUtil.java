// Stand-in for the host platform's CommandLineUtil: the Windows command shell.
package com.intellij.execution;

public final class CommandLineUtil {
  public static String getWinShellName() {
    String comSpec = System.getenv("ComSpec");
    return comSpec != null ? comSpec : "cmd.exe";
  }
}
