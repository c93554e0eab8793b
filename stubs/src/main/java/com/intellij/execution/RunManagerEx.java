// Stand-in for the host platform's RunManagerEx: the run configurations of a project.
package com.intellij.execution;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.impl.RunManagerImpl;
import com.intellij.openapi.project.Project;

import java.util.List;

public abstract class RunManagerEx extends RunManager {
  public static RunManagerEx getInstanceEx(Project project) { return project.getService(RunManagerImpl.class); }

  public abstract List<RunConfiguration> getAllConfigurationsList();

  public abstract List<RunnerAndConfigurationSettings> getAllSettings();

  public abstract RunnerAndConfigurationSettings createConfiguration(String name, ConfigurationFactory factory);

  public abstract void addConfiguration(RunnerAndConfigurationSettings settings);

  public abstract RunnerAndConfigurationSettings getSelectedConfiguration();
}
