// Stand-in for the host platform's BaseOSProcessHandler: the handler of an operating-system process.
package com.intellij.execution.process;

import java.nio.charset.Charset;

public class BaseOSProcessHandler extends BaseProcessHandler<Process> {
  public BaseOSProcessHandler(Process process, String commandLine, Charset charset) { super(process, commandLine, charset); }
}
