/*
 * Static helpers for hosts that may be remote: path conversion between local and host form,
 * pruning nested paths, absolute-path checks, process killing, shell-based file tests and parsing
 * the output of the id command into numeric user and group ids.
 */
package com.jetbrains.cidr.system;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.BaseProcessHandler;
import com.intellij.execution.process.OSProcessUtil;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.OSAgnosticPathUtil;
import com.intellij.remote.RemoteProcess;
import com.intellij.ssh.nio.UnixSshFileSysProvider;
import com.intellij.util.PathMapper;
import com.intellij.util.system.OS;
import com.jetbrains.cidr.toolchains.CidrToolsUtil;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SystemUtil {
  private SystemUtil() {}

  public static String toLocalPath(final @NotNull MappedHost host, final @Nullable File localBaseDir, final @NotNull String absoluteOrRelativeEnvPath) {
    final PathMapper pathMapper = host.getPathMapper();

    String path = absoluteOrRelativeEnvPath;

    // A host-relative path is anchored at the base directory's host form. For example, if base
    // /home/u/proj maps to /remote/proj, "build/a.o" becomes /remote/proj/build/a.o before it is
    // converted back to local.
    if (localBaseDir != null && !FileUtil.isUnixAbsolutePath(absoluteOrRelativeEnvPath)) {
      final String remotePath = toEnvPath(host, localBaseDir.toString());
      path = remotePath + "/" + absoluteOrRelativeEnvPath;
    }

    final String result = pathMapper.convertToLocal(path);
    if (RemoteHostUtil.LOG.isTraceEnabled()) {
      RemoteHostUtil.LOG.trace("convertToLocal: " + path + " -> " + result);
    }
    return result;
  }

  @NotNull
  public static String toEnvPath(final @NotNull MappedHost host, final @NotNull String localPath) {
    final PathMapper pathMapper = host.getPathMapper();
    final String result = pathMapper.convertToRemote(localPath);
    if (RemoteHostUtil.LOG.isTraceEnabled()) {
      RemoteHostUtil.LOG.trace("convertToRemote: " + localPath + " -> " + result);
    }
    // Non-Windows hosts get forward slashes even if the conversion produced backslashes; Windows
    // results are returned unchanged.
    return host.getOS() != OS.Windows ? FileUtil.toSystemIndependentName(result) : result;
  }

  public static List<String> removeRedundant(@NotNull List<String> pathList) {
    if (pathList.isEmpty()) return Collections.emptyList();

    final List<String> paths = new ArrayList<>(pathList);
    final List<String> result = new ArrayList<>(paths.size());

    // Sorting puts each ancestor before its descendants, so one pass comparing against the last
    // kept path is enough.
    Collections.sort(paths);

    // The first path is added explicitly. The loop then sees it again, but isAncestor with strict
    // false treats it as its own ancestor, so it is skipped, as are exact duplicates. Example:
    // [/a/b, /c, /a] sorts to [/a, /a/b, /c] and yields [/a, /c].
    String cur = paths.get(0);
    result.add(cur);
    for (String path : paths) {
      if (!FileUtil.isAncestor(cur, path, false)) {
        cur = path;
        result.add(cur);
      }
    }

    return result;
  }

  public static void killProcessTree(final @NotNull BaseProcessHandler<?> processHandler) {
    final Process process = processHandler.getProcess();
    // Remote processes kill their own tree on the host; local ones go through the operating
    // system's process utilities.
    if (process instanceof RemoteProcess) {
      ((RemoteProcess)process).killProcessTree();
    }
    else {
      OSProcessUtil.killProcessTree(process);
    }
  }

  public static boolean isAbsolute(@NotNull HostMachine host, @NotNull String path) {
    if (host.getOS() != OS.Windows) {
      // Backslashes are normalised first, so a path counts as absolute when it starts with a slash
      // in either form.
      return FileUtil.isUnixAbsolutePath(FileUtil.toSystemIndependentName(path));
    }
    else {
      // Windows paths are absolute when they start with a drive letter and separator or are UNC
      // paths.
      return OSAgnosticPathUtil.isAbsoluteDosPath(path) || OSAgnosticPathUtil.isUncPath(path);
    }
  }

  public static boolean isExecutable(@NotNull HostMachine host, @NotNull String path) throws ExecutionException {
    // Runs the shell test utility on the host; exit code 0 means the path is executable. Unlike
    // isDirectory, execution failures propagate to the caller.
    final GeneralCommandLine command = new GeneralCommandLine("test", "-x", path);
    final ProcessOutput output = host.runProcess(command, CidrToolsUtil.DEFAULT_COMMAND_TIMEOUT);
    return output.getExitCode() == 0;
  }

  public static boolean isDirectory(@NotNull HostMachine host, @NotNull String path) {
    final GeneralCommandLine command = new GeneralCommandLine("test", "-d", path);
    try {
      final ProcessOutput output = host.runProcess(command, CidrToolsUtil.DEFAULT_COMMAND_TIMEOUT);
      return output.getExitCode() == 0;
    }
    catch (ExecutionException e) {
      RemoteHostUtil.LOG.warn("Cannot check if '" + path + "' is directory", e);
      // A command that cannot run is logged and reported as not a directory.
      return false;
    }
  }

  public static String patchMessage(@NotNull String message, @NotNull Path path, @Nullable String originalMessage) {
    // The underlying message is appended only for paths on an SSH file system, and only when one
    // exists.
    if (UnixSshFileSysProvider.isRemotePath(path) && originalMessage != null) {
      return message + ": " + originalMessage;
    }
    else {
      return message;
    }
  }

  public static class IllegalOutputFormatException extends RuntimeException {
    public IllegalOutputFormatException(@NotNull String message) {
      super(message);
    }
  }

  /**
   * Matches output such as "uid=1000(user) gid=1000(group) …" and captures both numbers; find
   * allows the match anywhere in stdout.
   */
  private static final Pattern id_COMMAND_RESULT_PATTERN =
    Pattern.compile("uid=(?<uid>\\d+)\\(.+\\)\\s+gid=(?<gid>\\d+)");

  @NotNull
  public static IdInfo runId(@NotNull HostMachine hostMachine) throws ExecutionException {
    // The check happens before any process is started.
    if (hostMachine.getOS() != OS.Linux) {
      throw new IllegalArgumentException("id command is supported for Linux only");
    }
    GeneralCommandLine commandLine = new GeneralCommandLine().withExePath("id");
    ProcessOutput output = hostMachine.runProcess(commandLine, CidrToolsUtil.DEFAULT_COMMAND_TIMEOUT);
    String stdout = output.getStdout();
    Matcher matcher = id_COMMAND_RESULT_PATTERN.matcher(stdout);
    // The exit code is not examined; only whether stdout matches the pattern decides success.
    if (!matcher.find()) {
      throw new IllegalOutputFormatException("Failed to parse output of id command");
    }
    int uid = Integer.parseInt(matcher.group("uid"));
    int gid = Integer.parseInt(matcher.group("gid"));
    return new IdInfo(uid, gid);
  }

  public static class IdInfo {
    private final int uid;
    private final int gid;

    public IdInfo(int uid, int gid) {
      this.uid = uid;
      this.gid = gid;
    }

    public int getUid() {
      return uid;
    }

    public int getGid() {
      return gid;
    }

    @Override
    public String toString() {
      return "IdInfo{" +
             "uid=" + uid +
             ", gid=" + gid +
             '}';
    }
  }
}
