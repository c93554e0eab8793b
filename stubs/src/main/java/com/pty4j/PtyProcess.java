// Stand-in for the pty library's PtyProcess: here a plain process (output and errors in one stream) with a window size.
package com.pty4j;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class PtyProcess extends Process {
  private final Process process;
  private volatile int columns = 80;
  private volatile int rows = 24;

  protected PtyProcess(Process process) { this.process = process; }

  /** Starts [command] in [workingDirectory]: a Unix process where signals can be sent to it. */
  public static PtyProcess start(List<String> command, String workingDirectory) throws IOException {
    ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
    if (workingDirectory != null) builder.directory(new File(workingDirectory));
    Process process = builder.start();
    return File.separatorChar == '/' ? new com.pty4j.unix.UnixPtyProcess(process) : new PtyProcess(process);
  }

  public void setWinSize(int columns, int rows) {
    this.columns = columns;
    this.rows = rows;
  }

  public void setWinSize(WinSize size) { setWinSize(size.getColumns(), size.getRows()); }

  public WinSize getWinSize() { return new WinSize(columns, rows); }

  public int getColumns() { return columns; }

  public int getRows() { return rows; }

  @Override public OutputStream getOutputStream() { return process.getOutputStream(); }

  @Override public InputStream getInputStream() { return process.getInputStream(); }

  @Override public InputStream getErrorStream() { return process.getErrorStream(); }

  @Override public int waitFor() throws InterruptedException { return process.waitFor(); }

  @Override public int exitValue() { return process.exitValue(); }

  @Override public void destroy() { process.destroy(); }

  @Override public Process destroyForcibly() { return process.destroyForcibly(); }

  @Override public boolean isAlive() { return process.isAlive(); }

  @Override public long pid() { return process.pid(); }

  @Override public ProcessHandle toHandle() { return process.toHandle(); }
}
