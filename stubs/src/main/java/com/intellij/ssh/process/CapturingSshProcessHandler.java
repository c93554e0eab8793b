// Stand-in for the host platform's CapturingSshProcessHandler: reads an SSH process's output to the end.
package com.intellij.ssh.process;

import com.intellij.execution.process.BaseProcessHandler;
import com.intellij.util.io.BaseOutputReader;

import java.nio.charset.Charset;

public class CapturingSshProcessHandler extends BaseProcessHandler<SshProcess<?>> {
  public CapturingSshProcessHandler(SshProcess<?> process, Charset charset, String commandLine) {
    super(process, commandLine, charset);
  }

  protected BaseOutputReader.Options readerOptions() { return BaseOutputReader.Options.BLOCKING; }
}
