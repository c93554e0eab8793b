// Stand-in for the host platform's ColoredRemoteProcessHandler: a remote process handler whose output keeps its colours.
package com.intellij.remote;

import java.nio.charset.Charset;

public class ColoredRemoteProcessHandler<T extends RemoteProcess> extends BaseRemoteProcessHandler<T> {
  public ColoredRemoteProcessHandler(T process, String commandLine, Charset charset) { super(process, commandLine, charset); }
}
