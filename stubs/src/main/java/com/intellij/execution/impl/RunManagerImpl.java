// Stand-in for the host platform's RunManagerImpl: keeps a project's run configurations in memory, in the order
// they were added; the one selected last, else the first one added, is the selected one.
package com.intellij.execution.impl;

import com.intellij.execution.RunManagerEx;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RunManagerImpl extends RunManagerEx {
  private final Project myProject;
  private final List<RunnerAndConfigurationSettings> mySettings = new CopyOnWriteArrayList<>();

  public RunManagerImpl(Project project) { myProject = project; }

  @Override public List<RunConfiguration> getAllConfigurationsList() {
    List<RunConfiguration> result = new ArrayList<>();
    for (RunnerAndConfigurationSettings s : mySettings) result.add(s.getConfiguration());
    return result;
  }

  @Override public List<RunnerAndConfigurationSettings> getAllSettings() { return new ArrayList<>(mySettings); }

  @Override public RunnerAndConfigurationSettings createConfiguration(String name, ConfigurationFactory factory) {
    RunConfiguration configuration = factory.createTemplateConfiguration(myProject);
    configuration.setName(name);
    return () -> configuration;
  }

  @Override public void addConfiguration(RunnerAndConfigurationSettings settings) {
    mySettings.add(settings);
    System.out.println("[host] run configuration added to " + myProject.getName() + ": " + settings.getName());
  }

  public void removeConfiguration(RunnerAndConfigurationSettings settings) {
    if (mySettings.remove(settings)) System.out.println("[host] run configuration removed from " + myProject.getName() + ": " + settings.getName());
  }

  /** Tells that [settings] changed; nothing listens to run configurations in this stand-in. */
  public void fireRunConfigurationChanged(RunnerAndConfigurationSettings settings) {
    System.out.println("[host] run configuration changed in " + myProject.getName() + ": " + settings.getName());
  }

  private volatile RunnerAndConfigurationSettings mySelected;

  /** The one selected last, else the first one added. */
  @Override public RunnerAndConfigurationSettings getSelectedConfiguration() {
    RunnerAndConfigurationSettings selected = mySelected;
    return selected != null && mySettings.contains(selected) ? selected : mySettings.isEmpty() ? null : mySettings.get(0);
  }

  @Override public void setSelectedConfiguration(RunnerAndConfigurationSettings settings) {
    mySelected = settings;
    if (settings != null) System.out.println("[host] run configuration selected in " + myProject.getName() + ": " + settings.getName());
  }
}
