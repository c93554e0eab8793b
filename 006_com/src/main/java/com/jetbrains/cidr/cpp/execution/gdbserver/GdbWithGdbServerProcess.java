package com.jetbrains.cidr.cpp.execution.gdbserver;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.filters.Filter;
import com.intellij.execution.filters.TextConsoleBuilder;
import com.intellij.execution.process.BaseProcessHandler;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.xdebugger.XDebugSession;
import com.jetbrains.cidr.execution.RunParameters;
import com.jetbrains.cidr.execution.debugger.CidrDebugProcess;
import com.jetbrains.cidr.execution.debugger.remote.CidrRemoteDebugParameters;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A GDB session that connects to a GDB server by the remote parameters (the "target remote" string, the symbol file,
 * path mappings). The server process, once installed, is the session's process and ends with it.
 */
public class GdbWithGdbServerProcess extends CidrDebugProcess {
  @NotNull private final CidrRemoteDebugParameters myRemoteParameters;
  @Nullable private volatile BaseProcessHandler<?> myServerProcessHandler;

  public GdbWithGdbServerProcess(@NotNull RunParameters runParameters,
                                 @NotNull CidrRemoteDebugParameters remoteParameters,
                                 @NotNull XDebugSession session,
                                 @NotNull TextConsoleBuilder consoleBuilder) throws ExecutionException {
    super(runParameters, session, consoleBuilder, project -> new Filter[0], false);
    myRemoteParameters = remoteParameters;
  }

  @NotNull
  public CidrRemoteDebugParameters getRemoteParameters() {
    return myRemoteParameters;
  }

  /** Makes the started GDB server the session's process and starts reading its output. */
  public void installServerProcess(@NotNull BaseProcessHandler<?> serverHandler) {
    myServerProcessHandler = serverHandler;
    serverHandler.startNotify();
  }

  @Nullable
  public BaseProcessHandler<?> getServerProcessHandler() {
    return myServerProcessHandler;
  }

  @Override
  public ProcessHandler getProcessHandler() {
    BaseProcessHandler<?> server = myServerProcessHandler;
    return server != null ? server : super.getProcessHandler();
  }

  @Override
  public void stop() {
    super.stop();
    BaseProcessHandler<?> server = myServerProcessHandler;
    if (server != null && !server.isProcessTerminated()) server.destroyProcess();
  }
}
