// Stand-in for the toolchain engine's CidrToolEnvironment: where tools run; here always this machine.
package com.jetbrains.cidr.lang.toolchains;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.ExecutionException;

import com.jetbrains.cidr.system.HostMachine;
import com.jetbrains.cidr.system.LocalHost;

public class CidrToolEnvironment {
  public HostMachine getHostMachine() { return LocalHost.INSTANCE; }

  /** What a command line is prepared for. */
  public enum PrepareFor { BUILD, RUN, DEBUG }

  /** Sets up [commandLine] to run in this environment. */
  public void prepare(GeneralCommandLine commandLine, PrepareFor prepareFor) throws ExecutionException { }

  /** The path on the environment's machine of a path on this one. */
  public String toEnvPath(String localPath) { return getHostMachine().getPathMapper().convertToRemote(localPath); }

  /** The path on this machine of a path on the environment's one. */
  public String toLocalPath(String envPath) { return getHostMachine().getPathMapper().convertToLocal(envPath); }

  public CidrFileSeparators getSupportedFileSeparators() {
    return getHostMachine().getOS() == com.intellij.util.system.OS.Windows ? CidrFileSeparators.WINDOWS_UNIX : CidrFileSeparators.UNIX;
  }
}
