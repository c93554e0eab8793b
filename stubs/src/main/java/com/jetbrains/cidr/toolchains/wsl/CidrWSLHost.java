// Stand-in for the toolchain engine's CidrWSLHost: a WSL distribution as the machine tools run on (through wsl.exe).
package com.jetbrains.cidr.toolchains.wsl;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.BaseProcessHandler;
import com.intellij.execution.process.KillableProcessHandler;
import com.intellij.execution.process.ProcessInfo;
import com.jetbrains.cidr.system.CidrProcessBuilder;
import com.jetbrains.cidr.system.HostMachine;
import com.jetbrains.cidr.toolchains.OSType;

import java.util.ArrayList;
import java.util.List;

public class CidrWSLHost implements HostMachine {
  protected final CidrWSLDistribution myWSL;

  public CidrWSLHost(CidrWSLDistribution wsl) { myWSL = wsl; }

  @Override public String getHostId() { return "wsl:" + myWSL.getWslDistributionName(); }

  @Override public OSType getOSType() { return OSType.LINUX; }

  @Override public boolean isRemote() { return true; }

  /** Runs each command line inside the distribution: `wsl.exe -d <name> -- <command>`. */
  @Override public CidrProcessBuilder createProcessBuilder() {
    return new CidrProcessBuilder() {
      @Override protected BaseProcessHandler<?> build(GeneralCommandLine commandLine, Parameters parameters) throws ExecutionException {
        List<String> command = new ArrayList<>(List.of("wsl.exe", "-d", myWSL.getWslDistributionName(), "--"));
        command.addAll(commandLine.getCommandLineList(null));
        GeneralCommandLine wsl = new GeneralCommandLine(command).withEnvironment(commandLine.getEnvironment());
        return new KillableProcessHandler(wsl);
      }
    };
  }

  @Override public List<ProcessInfo> getProcessList() throws ExecutionException { return List.of(); }
}
