// Stand-in for the host platform's BaseOutputReader: how a process's output is read.
package com.intellij.util.io;

public abstract class BaseOutputReader {
  public static class Options {
    public static final Options BLOCKING = new Options(true);
    public static final Options NON_BLOCKING = new Options(false);

    private final boolean blocking;

    protected Options(boolean blocking) { this.blocking = blocking; }

    public boolean policy() { return blocking; }

    /** Reading a terminal emulator's output: blocking, handed on as it comes, not by lines. */
    public static Options forTerminalPtyProcess() {
      return new Options(true) {
        @Override public boolean splitToLines() { return false; }
      };
    }

    /** Whether the output is handed on line by line. */
    public boolean splitToLines() { return true; }
  }
}
