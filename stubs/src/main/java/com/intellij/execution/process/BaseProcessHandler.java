// Stand-in for the host platform's BaseProcessHandler: a handler of a real Process.
package com.intellij.execution.process;

import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public abstract class BaseProcessHandler<T extends Process> extends ProcessHandler {
  protected final T myProcess;
  protected final String myCommandLine;
  protected final Charset myCharset;

  public BaseProcessHandler(T process, String commandLine, Charset charset) {
    myProcess = process;
    myCommandLine = commandLine;
    myCharset = charset == null ? StandardCharsets.UTF_8 : charset;
  }

  public T getProcess() { return myProcess; }

  public String getCommandLine() { return myCommandLine; }

  /** The command line as a log line shows it. */
  public String getCommandLineForLog() { return myCommandLine; }

  public Charset getCharset() { return myCharset; }

  @Override protected void destroyProcessImpl() { myProcess.destroy(); }

  @Override protected void detachProcessImpl() { notifyProcessDetached(); }

  @Override public boolean detachIsDefault() { return false; }

  @Override public OutputStream getProcessInput() { return myProcess.getOutputStream(); }
}
