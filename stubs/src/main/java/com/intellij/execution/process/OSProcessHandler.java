// Stand-in for the host platform's OSProcessHandler: reads the process's output on threads of its own and tells the
// listeners line by line.
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.util.Key;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class OSProcessHandler extends BaseOSProcessHandler {
  public OSProcessHandler(GeneralCommandLine commandLine) throws ExecutionException {
    this(commandLine.createProcess(), commandLine.getCommandLineString(), commandLine.getCharset());
  }

  public OSProcessHandler(Process process, String commandLine) { this(process, commandLine, null); }

  public OSProcessHandler(Process process, String commandLine, Charset charset) { super(process, commandLine, charset); }

  @Override public void startNotify() {
    if (isStartNotified()) return;
    super.startNotify();
    Thread out = reader(myProcess.getInputStream(), ProcessOutputType.STDOUT);
    Thread err = reader(myProcess.getErrorStream(), ProcessOutputType.STDERR);
    Thread waiter = new Thread(() -> {
      try {
        int code = myProcess.waitFor();
        out.join();
        err.join();
        onOSProcessTerminated(code);
      }
      catch (InterruptedException ignored) { }
    }, "process waiter");
    waiter.setDaemon(true);
    waiter.start();
  }

  /** Called once the process has ended and all its output was read. */
  protected void onOSProcessTerminated(int exitCode) { notifyProcessTerminated(exitCode); }

  /** True when closing the run tab may end the process without asking. */
  public boolean isSilentlyDestroyOnClose() { return false; }

  /** How the output is read; the readers here always block on the streams. */
  protected com.intellij.util.io.BaseOutputReader.Options readerOptions() { return com.intellij.util.io.BaseOutputReader.Options.BLOCKING; }

  private Thread reader(InputStream stream, Key<?> type) {
    Thread t = new Thread(() -> {
      try (BufferedReader r = new BufferedReader(new InputStreamReader(stream, myCharset))) {
        char[] buf = new char[8192];
        StringBuilder line = new StringBuilder();
        int n;
        while ((n = r.read(buf)) > 0) {
          for (int i = 0; i < n; i++) {
            line.append(buf[i]);
            if (buf[i] == '\n') {
              notifyTextAvailable(line.toString(), type);
              line.setLength(0);
            }
          }
        }
        if (line.length() > 0) notifyTextAvailable(line.toString(), type);
      }
      catch (java.io.IOException ignored) { }
    }, "process reader " + type);
    t.setDaemon(true);
    t.start();
    return t;
  }
}
