// Stand-in for the host platform's EnvironmentVariablesData: environment variables and whether the parent's are passed.
package com.intellij.execution.configuration;

import com.intellij.execution.configurations.GeneralCommandLine;

import java.util.LinkedHashMap;
import java.util.Map;

public final class EnvironmentVariablesData {
  public static final EnvironmentVariablesData DEFAULT = new EnvironmentVariablesData(Map.of(), true);

  private final Map<String, String> envs;
  private final boolean passParentEnvs;

  private EnvironmentVariablesData(Map<String, String> envs, boolean passParentEnvs) {
    this.envs = new LinkedHashMap<>(envs);
    this.passParentEnvs = passParentEnvs;
  }

  public static EnvironmentVariablesData create(Map<String, String> envs, boolean passParentEnvs) {
    return new EnvironmentVariablesData(envs == null ? Map.of() : envs, passParentEnvs);
  }

  public Map<String, String> getEnvs() { return envs; }

  public boolean isPassParentEnvs() { return passParentEnvs; }

  public EnvironmentVariablesData with(Map<String, String> envs) { return create(envs, passParentEnvs); }

  /** Puts these variables into [commandLine]'s environment. */
  public void configureCommandLine(GeneralCommandLine commandLine, boolean consoleParentEnvs) {
    commandLine.withParentEnvironmentType(passParentEnvs ? GeneralCommandLine.ParentEnvironmentType.CONSOLE
                                                         : GeneralCommandLine.ParentEnvironmentType.NONE);
    commandLine.withEnvironment(envs);
  }

  @Override public boolean equals(Object o) {
    return o instanceof EnvironmentVariablesData d && d.passParentEnvs == passParentEnvs && d.envs.equals(envs);
  }

  @Override public int hashCode() { return envs.hashCode() * 31 + (passParentEnvs ? 1 : 0); }
}
