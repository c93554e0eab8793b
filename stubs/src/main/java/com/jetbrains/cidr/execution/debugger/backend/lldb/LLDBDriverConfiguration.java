// Stand-in for the debugger engine's LLDBDriverConfiguration: an LLDB to debug with, bundled (none here) or at a path.
package com.jetbrains.cidr.execution.debugger.backend.lldb;

import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.CapturingProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.jetbrains.cidr.ToolVersion;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriverConfiguration;

import java.util.regex.Pattern;

public class LLDBDriverConfiguration extends DebuggerDriverConfiguration {
  private static final Pattern VERSION = Pattern.compile("lldb(?:-[0-9.]+)?\\s+version\\s+([0-9]+(?:\\.[0-9]+)*)");

  private String customLLDBPath;

  /** No LLDB comes with this program. */
  public static boolean hasBundledLLDB() { return false; }

  public String getCustomLLDBPath() { return customLLDBPath; }

  public void setCustomLLDBPath(String path) { customLLDBPath = path; }

  @Override public String getDriverName() { return "LLDB"; }

  /** The version that `lldb --version` prints, for the custom path or the `lldb` on PATH; null when it can't run. */
  public ToolVersion readToolVersion() {
    String exe = customLLDBPath != null ? customLLDBPath : "lldb";
    try {
      ProcessOutput output = new CapturingProcessHandler(new GeneralCommandLine(exe, "--version")).runProcess(10_000);
      if (output.getExitCode() != 0) return null;
      return ToolVersion.parse(output.getStdout(), VERSION);
    }
    catch (Exception e) {
      return null;
    }
  }
}
