// Stand-in for the toolchain engine's HostMachine: the machine that tools run on.
package com.jetbrains.cidr.system;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.BaseProcessHandler;
import com.intellij.execution.process.CapturingProcessHandler;
import com.intellij.execution.process.KillableProcessHandler;
import com.intellij.execution.process.ProcessInfo;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.util.PathMapper;
import com.intellij.util.system.OS;
import com.jetbrains.cidr.toolchains.CidrToolsUtil;
import com.jetbrains.cidr.toolchains.OSType;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public interface HostMachine {
  default OS getOS() { return getOSType().toOS(); }

  default OSType getOSType() { return OSType.getCurrent(); }

  default String getHostId() { return "localhost"; }

  default boolean isRemote() { return false; }

  default boolean hasRemoteFS() { return false; }

  /** Whether this machine is a WSL distribution: never here. */
  default boolean isWsl() { return false; }

  /** The local file of [path] on this machine: here the same path, its links resolved as far as it exists. */
  default java.io.File resolvePath(Path path) throws IOException {
    try {
      return path.toRealPath().toFile();
    }
    catch (IOException e) {
      return path.toAbsolutePath().normalize().toFile();
    }
  }

  /** Builds processes on this machine: a plain process, or one with a pseudo-terminal when asked. */
  default CidrProcessBuilder createProcessBuilder() {
    return new CidrProcessBuilder() {
      @Override
      protected BaseProcessHandler<?> build(GeneralCommandLine commandLine, Parameters parameters) throws ExecutionException {
        return new KillableProcessHandler(commandLine);
      }
    };
  }

  default BaseProcessHandler<?> createProcess(GeneralCommandLine commandLine, boolean usePty, boolean withMediator) throws ExecutionException {
    return createProcessBuilder().withPty(usePty).withMediator(withMediator).build(commandLine);
  }

  /** Runs [commandLine] to its end, or for at most [timeoutMillis] when that is above 0. */
  default ProcessOutput runProcess(GeneralCommandLine commandLine, int timeoutMillis) throws ExecutionException {
    BaseProcessHandler<?> handler = createProcess(commandLine, false, false);
    return new CapturingProcessHandler(handler.getProcess(), commandLine.getCharset(), commandLine.getCommandLineString())
      .runProcess(timeoutMillis > 0 ? timeoutMillis : -1);
  }

  default void destroyProcess(BaseProcessHandler handler) { handler.destroyProcess(); }

  default void killProcessTree(BaseProcessHandler handler) {
    handler.getProcess().descendants().forEach(ProcessHandle::destroyForcibly);
    handler.destroyProcess();
  }

  /** The processes of this machine, from the JDK's process handles. */
  default List<ProcessInfo> getProcessList() throws ExecutionException {
    List<ProcessInfo> result = new ArrayList<>();
    ProcessHandle.allProcesses().forEach(p -> {
      String cmd = p.info().commandLine().orElse(p.info().command().orElse(""));
      if (!cmd.isEmpty()) result.add(new ProcessInfo((int)p.pid(), cmd, new File(p.info().command().orElse(cmd)).getName(), ""));
    });
    return result;
  }

  default int sendSignal(int pid, String signalName) {
    try {
      return runProcess(new GeneralCommandLine("kill", "-" + signalName, String.valueOf(pid)), CidrToolsUtil.DEFAULT_COMMAND_TIMEOUT).getExitCode();
    }
    catch (ExecutionException e) {
      return -1;
    }
  }

  default Path getPath(String first, String... more) { return Path.of(first, more); }

  default String[] toCanonicalPath(List<String> paths, boolean resolveSymlink) {
    String[] result = new String[paths.size()];
    for (int i = 0; i < result.length; i++) {
      Path p = Path.of(paths.get(i)).toAbsolutePath().normalize();
      try {
        if (resolveSymlink) p = p.toRealPath();
      }
      catch (IOException ignored) {
      }
      result[i] = p.toString();
    }
    return result;
  }

  default PathMapper getPathMapper() { return EmptyPathMapper.INSTANCE; }

  default Path getTempDirectory() { return Path.of(System.getProperty("java.io.tmpdir")); }

  default Path createTempDirectory(String prefix, String suffix) throws IOException {
    return Files.createTempDirectory(getTempDirectory(), prefix + (suffix == null ? "" : suffix));
  }

  /** A process for [commandLine]; [captureOutput] and [splitLines] as the process builder takes them. */
  default BaseProcessHandler<?> createProcess(GeneralCommandLine commandLine, boolean usePty, boolean withMediator, boolean captureOutput,
                                              boolean splitLines) throws ExecutionException {
    return createProcessBuilder().withPty(usePty).withMediator(withMediator).withCapturedOutput(captureOutput).withSplitToLines(splitLines)
      .build(commandLine);
  }

  /** Drops what the host keeps cached about its files and tools. */
  default void invalidateCache() { }

  /** Local copies of the host's files at [paths], cached; this machine's own paths as they are. */
  default java.util.List<String> resolveAndCache(java.util.List<String> paths) { return paths; }
}
