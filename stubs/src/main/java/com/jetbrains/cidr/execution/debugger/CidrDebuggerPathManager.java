// Stand-in for the debugger engine's CidrDebuggerPathManager: where the bundled debuggers are (none ship here).
package com.jetbrains.cidr.execution.debugger;

import com.intellij.openapi.application.PathManager;

import java.io.File;

public final class CidrDebuggerPathManager {
  public static File getBundledGDBBinary() { return new File(PathManager.getHomePath(), "bin/gdb/bin/gdb"); }

  public static File getBundledGDBSTLPrettyPrinters() { return new File(PathManager.getHomePath(), "bin/gdb/renderers"); }
}
