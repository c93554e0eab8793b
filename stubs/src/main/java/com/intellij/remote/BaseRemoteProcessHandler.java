// Stand-in for the host platform's BaseRemoteProcessHandler: the handler of a process on another machine.
package com.intellij.remote;

import com.intellij.execution.process.BaseProcessHandler;
import com.intellij.util.io.BaseOutputReader;

import java.nio.charset.Charset;

public class BaseRemoteProcessHandler<T extends RemoteProcess> extends BaseProcessHandler<T> {
  public BaseRemoteProcessHandler(T process, String commandLine, Charset charset) { super(process, commandLine, charset); }

  @Override protected void destroyProcessImpl() { myProcess.killProcessTree(); }

  protected BaseOutputReader.Options readerOptions() { return BaseOutputReader.Options.BLOCKING; }
}
