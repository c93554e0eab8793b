// Stand-in for the host's CidrToolsUtil: running small tool commands and reading their status.
package com.jetbrains.cidr.toolchains;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.system.OS;
import com.jetbrains.cidr.system.HostMachine;

public final class CidrToolsUtil {
  public static final int DEFAULT_COMMAND_TIMEOUT = 30000;

  public enum StatusCode { OK, WARNING, ERROR }

  /** A check's outcome; its code and message are public fields, as callers read them. */
  public static final class Status {
    public final StatusCode code;
    public final String message;

    public Status(StatusCode code, String message) {
      this.code = code;
      this.message = message;
    }

    public StatusCode code() { return code; }

    public String message() { return message; }

    @Override public boolean equals(Object o) {
      return o instanceof Status s && code == s.code && java.util.Objects.equals(message, s.message);
    }

    @Override public int hashCode() { return java.util.Objects.hash(code, message); }

    @Override public String toString() { return "Status[code=" + code + ", message=" + message + "]"; }

    public static Status ok(String message) { return new Status(StatusCode.OK, message); }

    public static Status warning(String message) { return new Status(StatusCode.WARNING, message); }

    public static Status error(String message) { return new Status(StatusCode.ERROR, message); }

    public StatusCode getCode() { return code; }

    public String getMessage() { return message; }
  }

  public interface CommandRunner {
    ProcessOutput run(GeneralCommandLine commandLine) throws ExecutionException;
  }

  /** True when the command exited with 0 and was not cut off; else the failure is logged. */
  public static boolean checkSuccess(GeneralCommandLine command, ProcessOutput output, Logger log) {
    if (output.getExitCode() == 0 && !output.isTimeout()) return true;
    log.warn("Command failed: " + command.getCommandLineString() + "\n" + extractError(output));
    return false;
  }

  public static String extractError(ProcessOutput output) {
    if (output.isTimeout()) return "timeout";
    String err = output.getStderr().trim();
    return err.isEmpty() ? output.getStdout().trim() + " (exit code " + output.getExitCode() + ")" : err;
  }

  public static void assertUnixOnly(OS os) {
    if (os == OS.Windows) throw new IllegalStateException("Unix only");
  }

  /** A fresh temp file name made by mktemp on the host. */
  public static String generateTempFileName(HostMachine host) throws ExecutionException {
    GeneralCommandLine cmd = new GeneralCommandLine("mktemp", "-u");
    ProcessOutput output = host.runProcess(cmd, DEFAULT_COMMAND_TIMEOUT);
    if (output.getExitCode() != 0) throw new ExecutionException(extractError(output));
    return output.getStdout().trim();
  }

  /** Sends signal [signalName] to [pid] with kill; the exit code of kill. */
  public static int sendUnixSignal(HostMachine host, int pid, String signalName) {
    try {
      return host.runProcess(new GeneralCommandLine("kill", "-" + signalName, String.valueOf(pid)), DEFAULT_COMMAND_TIMEOUT).getExitCode();
    }
    catch (ExecutionException e) {
      return -1;
    }
  }
}
