// Stand-in for the host platform's CommonProgramRunConfigurationParameters: how a program is run (arguments, folder, env).
package com.intellij.execution;

import java.util.Map;

public interface CommonProgramRunConfigurationParameters {
  String getProgramParameters();

  String getWorkingDirectory();

  Map<String, String> getEnvs();

  boolean isPassParentEnvs();
}
