// Stand-in for the C/C++ engine's CidrRunConfigurationExtensionsManager: lets run configuration extensions patch a run;
// no extensions are registered with this stand-in, so runs go unchanged.
package com.jetbrains.cidr.execution;

import com.intellij.execution.configurations.CommandLineState;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.process.ProcessHandler;

import java.io.File;

public class CidrRunConfigurationExtensionsManager {
  private static final CidrRunConfigurationExtensionsManager INSTANCE = new CidrRunConfigurationExtensionsManager();

  public static CidrRunConfigurationExtensionsManager getInstance() { return INSTANCE; }

  public void patchCommandLineState(RunConfiguration configuration, RunnerSettings runnerSettings, Object environment, File projectBaseDir,
                                    CommandLineState state, String runnerId, ConfigurationExtensionContext context) { }

  public void attachExtensionsToProcess(RunConfiguration configuration, ProcessHandler handler, Object environment,
                                        RunnerSettings runnerSettings, String runnerId, ConfigurationExtensionContext context) { }
}
