// Stand-in for the host platform's OSProcessUtil: process ids of this program and process trees.
package com.intellij.execution.process;

public final class OSProcessUtil {
  private OSProcessUtil() { }

  public static int getCurrentProcessId() { return (int)ProcessHandle.current().pid(); }

  public static int getProcessID(Process process) { return (int)process.pid(); }

  /** Ends [process] and every process it started. */
  public static boolean killProcessTree(Process process) {
    process.descendants().forEach(ProcessHandle::destroyForcibly);
    process.destroyForcibly();
    return true;
  }
}
