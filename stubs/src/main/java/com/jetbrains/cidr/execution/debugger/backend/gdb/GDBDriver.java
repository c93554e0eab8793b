// Stand-in for the debugger engine's GDBDriver: a GDB driven through its machine interface; not run by the stand-in.
package com.jetbrains.cidr.execution.debugger.backend.gdb;

import com.intellij.execution.ExecutionException;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver;

import java.io.File;
import java.util.List;

public abstract class GDBDriver extends DebuggerDriver {
  /** The first line of `gdb --version`, e.g. "GNU gdb (GDB) 13.2". */
  public static final String VERSION_PATTERN = "^GNU gdb.*\\s(\\d+(\\.\\d+)*).*$";

  public Inferior loadForRemote(List<String> connectionScript, String name, File binary, String sysroot, List<String> symbolFiles,
                                boolean attach) throws ExecutionException {
    throw new ExecutionException("No debugger is running");
  }

  public void interruptAndExecuteConsole(String command) throws ExecutionException {
    executeConsoleCommand(command);
  }
}
