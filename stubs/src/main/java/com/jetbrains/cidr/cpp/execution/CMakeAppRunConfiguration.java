// Stand-in for the CMake engine's CMakeAppRunConfiguration: runs the executable of a CMake target.
package com.jetbrains.cidr.cpp.execution;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;

public class CMakeAppRunConfiguration implements RunConfiguration,
  CLionRunConfiguration<com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration, com.jetbrains.cidr.cpp.cmake.model.CMakeTarget> {
  private final Project project;
  private final ConfigurationFactory factory;
  private String name;
  private String targetName;
  private String explicitBuildTargetName;
  private String programParameters;
  private com.jetbrains.cidr.execution.ExecutableData executableData;
  private String workingDirectory;

  public CMakeAppRunConfiguration(Project project, ConfigurationFactory factory, String name) {
    this.project = project;
    this.factory = factory;
    this.name = name;
  }

  @Override public Project getProject() { return project; }

  @Override public ConfigurationFactory getFactory() { return factory; }

  @Override public String getName() { return name; }

  @Override public void setName(String name) { this.name = name; }

  /** The CMake target whose executable runs. */
  public String getTargetName() { return targetName; }

  public void setTargetName(String targetName) { this.targetName = targetName; }

  public String getExplicitBuildTargetName() { return explicitBuildTargetName; }

  public void setExplicitBuildTargetName(String explicitBuildTargetName) { this.explicitBuildTargetName = explicitBuildTargetName; }

  private boolean buildAllTargets;

  /** The target and configuration to build, kept as the target name and configuration name. */
  @Override public com.jetbrains.cidr.execution.BuildTargetAndConfigurationData getTargetAndConfigurationData() {
    return targetName == null && !buildAllTargets ? null : new com.jetbrains.cidr.execution.BuildTargetAndConfigurationData(targetName, configurationName);
  }

  @Override public void setTargetAndConfigurationData(com.jetbrains.cidr.execution.BuildTargetAndConfigurationData data) {
    targetName = data == null ? null : data.target;
    configurationName = data == null ? null : data.configurationName;
  }

  private String configurationName;

  public boolean isBuildAllTargets() { return buildAllTargets; }

  public void setBuildAllTargets(boolean buildAllTargets) { this.buildAllTargets = buildAllTargets; }

  public String getProgramParameters() { return programParameters; }

  public void setProgramParameters(String programParameters) { this.programParameters = programParameters; }

  /** The program that runs instead of the target's executable, or null. */
  @Override public com.jetbrains.cidr.execution.ExecutableData getExecutableData() { return executableData; }

  public void setExecutableData(com.jetbrains.cidr.execution.ExecutableData executableData) { this.executableData = executableData; }

  public String getWorkingDirectory() { return workingDirectory; }

  public void setWorkingDirectory(String workingDirectory) { this.workingDirectory = workingDirectory; }

  /** The build configuration (and run configuration) selected in the project: the CMake workspace's own configuration
   *  once cmake has loaded the project, with the project's selected run configuration; null before. */
  public static BuildAndRunConfigurations getSelectedBuildAndRunConfigurations(Project project) {
    stubs.host.CMakeProject workspace = stubs.host.CMakeProject.getInstance(project);
    if (!workspace.isInitialized()) return null;
    com.intellij.execution.RunnerAndConfigurationSettings selected = com.intellij.execution.RunManagerEx.getInstanceEx(project).getSelectedConfiguration();
    RunConfiguration run = selected == null ? null : selected.getConfiguration();
    return new BuildAndRunConfigurations(workspace.getConfiguration(), run instanceof CMakeAppRunConfiguration app ? app : null);
  }

  public static final class BuildAndRunConfigurations {
    public final com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration buildConfiguration;
    public final CMakeAppRunConfiguration runConfiguration;

    public BuildAndRunConfigurations(com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration buildConfiguration, CMakeAppRunConfiguration runConfiguration) {
      this.buildConfiguration = buildConfiguration;
      this.runConfiguration = runConfiguration;
    }
  }

  @Override public String toString() { return getClass().getSimpleName() + " '" + name + "'"; }
}
