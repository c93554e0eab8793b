// Stand-in for the debugger engine's CidrDebuggerPathManager: where the bundled debuggers are (none ship here: the
// machine's own gdb stands for the bundled one).
package com.jetbrains.cidr.execution.debugger;

import com.intellij.openapi.application.PathManager;

import java.io.File;

public final class CidrDebuggerPathManager {
  /** No GDB ships with the stand-in: the gdb on this machine's PATH stands for the bundled one, if there is one. */
  public static File getBundledGDBBinary() {
    File onPath = com.intellij.execution.configurations.PathEnvironmentVariableUtil.findInPath("gdb");
    return onPath != null ? onPath : new File(PathManager.getHomePath(), "bin/gdb/bin/gdb");
  }

  public static File getBundledGDBSTLPrettyPrinters() { return new File(PathManager.getHomePath(), "bin/gdb/renderers"); }
}
