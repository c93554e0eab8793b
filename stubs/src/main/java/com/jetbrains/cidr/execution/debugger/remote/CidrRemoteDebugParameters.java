// Stand-in for the debugger engine's CidrRemoteDebugParameters: how a debugger connects to a remote target (gdbserver).
package com.jetbrains.cidr.execution.debugger.remote;

import com.intellij.util.PathMappingSettings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CidrRemoteDebugParameters {
  private final String myRemoteCommand;
  private final String mySymbolFile;
  private final String mySysroot;
  private final List<PathMappingSettings.PathMapping> myPathMappings;
  private final int myWarmUpMs;
  private final List<String> myAdditionalCommands;

  /** [remoteCommand] is what follows "target remote" (host:port, a pipe or a device); [warmUpMs] the wait before connecting. */
  public CidrRemoteDebugParameters(String remoteCommand, String symbolFile, String sysroot,
                                   Collection<? extends PathMappingSettings.PathMapping> pathMappings, int warmUpMs,
                                   List<String> additionalCommands) {
    myRemoteCommand = remoteCommand;
    mySymbolFile = symbolFile;
    mySysroot = sysroot;
    myPathMappings = pathMappings == null ? new ArrayList<>() : new ArrayList<>(pathMappings);
    myWarmUpMs = warmUpMs;
    myAdditionalCommands = additionalCommands == null ? new ArrayList<>() : new ArrayList<>(additionalCommands);
  }

  public String getRemoteCommand() { return myRemoteCommand; }

  public String getSymbolFile() { return mySymbolFile; }

  public String getSysroot() { return mySysroot; }

  public List<PathMappingSettings.PathMapping> getPathMappings() { return myPathMappings; }

  public int getWarmUpMs() { return myWarmUpMs; }

  public List<String> getAdditionalCommands() { return myAdditionalCommands; }
}
