package com.jetbrains.cidr.cpp.execution.gdbserver;

import com.intellij.execution.CommonProgramRunConfigurationParameters;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs a target's program under a GDB server (the server executable with the program parameters, in the working
 * directory, with the variables) and debugs it through GDB connected by the remote string, e.g. "localhost:1234".
 */
public class GdbServerRunConfiguration extends CMakeAppRunConfiguration implements CommonProgramRunConfigurationParameters {
  @NotNull private String myGdbRemoteString = "";
  @Nullable private String myServerExecutable;
  private int myWarmUpMs;
  private boolean myElevated;
  private boolean myPassParentEnvs = true;
  @NotNull private Map<String, String> myEnvs = new LinkedHashMap<>();

  public GdbServerRunConfiguration(Project project, ConfigurationFactory factory, String name) {
    super(project, factory, name);
  }

  /** What GDB connects to: "host:port", a serial device or a pipe. */
  @NotNull
  public String getGdbRemoteString() {
    return myGdbRemoteString;
  }

  public void setGdbRemoteString(@NotNull String gdbRemoteString) {
    myGdbRemoteString = gdbRemoteString;
  }

  /** The GDB server to start; it may hold path macros. */
  @Nullable
  public String getServerExecutable() {
    return myServerExecutable;
  }

  public void setServerExecutable(@Nullable String serverExecutable) {
    myServerExecutable = serverExecutable;
  }

  /** How long, in milliseconds, the server gets to start before GDB connects. */
  public int getWarmUpMs() {
    return myWarmUpMs;
  }

  public void setWarmUpMs(int warmUpMs) {
    myWarmUpMs = warmUpMs;
  }

  /** Whether the server runs with raised privileges. */
  public boolean isElevated() {
    return myElevated;
  }

  public void setElevated(boolean elevated) {
    myElevated = elevated;
  }

  @Override
  @NotNull
  public Map<String, String> getEnvs() {
    return myEnvs;
  }

  public void setEnvs(@NotNull Map<String, String> envs) {
    myEnvs = new LinkedHashMap<>(envs);
  }

  @Override
  public boolean isPassParentEnvs() {
    return myPassParentEnvs;
  }

  public void setPassParentEnvs(boolean passParentEnvs) {
    myPassParentEnvs = passParentEnvs;
  }
}
