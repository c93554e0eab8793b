// Stand-in for the host platform's RunManager: a project's run configurations and the selected one.
package com.intellij.execution;

import com.intellij.execution.impl.RunManagerImpl;
import com.intellij.openapi.project.Project;

public abstract class RunManager {
  public static RunManager getInstance(Project project) { return RunManagerEx.getInstanceEx(project); }

  public static RunManager getInstanceIfCreated(Project project) { return project.getServiceIfCreated(RunManagerImpl.class); }

  public abstract RunnerAndConfigurationSettings getSelectedConfiguration();

  public abstract void setSelectedConfiguration(RunnerAndConfigurationSettings settings);

  public abstract java.util.List<com.intellij.execution.configurations.RunConfiguration> getAllConfigurationsList();
}
