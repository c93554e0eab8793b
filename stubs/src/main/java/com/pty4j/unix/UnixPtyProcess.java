// Stand-in for the pty library's UnixPtyProcess: a process on Unix, which can be sent SIGHUP.
package com.pty4j.unix;

import com.pty4j.PtyProcess;

import java.io.IOException;

public class UnixPtyProcess extends PtyProcess {
  public UnixPtyProcess(Process process) { super(process); }

  /** Sends SIGHUP, as a terminal does when it hangs up. */
  public void hangup() {
    try {
      new ProcessBuilder("kill", "-HUP", Long.toString(pid())).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
    }
    catch (IOException e) {
      System.err.println("[pty] cannot send SIGHUP to " + pid() + ": " + e);
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }
}
