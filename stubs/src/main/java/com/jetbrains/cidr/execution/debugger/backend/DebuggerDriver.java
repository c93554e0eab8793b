// Stand-in for the debugger engine's DebuggerDriver: talks to one debugger (GDB, LLDB). The stand-in has no debugger
// engine: commands that need a running debugger fail with an ExecutionException.
package com.jetbrains.cidr.execution.debugger.backend;

import com.intellij.execution.ExecutionException;

public abstract class DebuggerDriver {
  /** The program being debugged. */
  public class Inferior {
    public DebuggerDriver getDriver() { return DebuggerDriver.this; }
  }

  /** [text] as a quoted debugger string. */
  public static String stringify(String text) { return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; }

  public void writeMemory(long address, byte[] bytes) throws ExecutionException {
    throw new ExecutionException("No debugger is running");
  }

  public void writeMemory(com.jetbrains.cidr.execution.debugger.memory.Address address, byte[] bytes) throws ExecutionException {
    writeMemory(address.getUnsignedLongValue(), bytes);
  }

  /** Reads [size] bytes of the debuggee's memory from [address]. */
  public LLMemoryHunk readMemory(com.jetbrains.cidr.execution.debugger.memory.Address address, int size) throws ExecutionException {
    throw new ExecutionException("No debugger is running");
  }

  public void executeConsoleCommand(String command) throws ExecutionException {
    throw new ExecutionException("No debugger is running");
  }
}
