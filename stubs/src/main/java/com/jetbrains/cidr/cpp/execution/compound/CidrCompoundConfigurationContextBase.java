// Stand-in for the C/C++ engine's CidrCompoundConfigurationContextBase: the common part of the contexts of build
// systems: finding a run configuration's build configuration among the targets, and building it before the run.
package com.jetbrains.cidr.cpp.execution.compound;

import com.intellij.execution.BeforeRunTask;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.task.ProjectTaskManager;
import com.jetbrains.cidr.cpp.execution.CLionLauncher;
import com.jetbrains.cidr.cpp.execution.CLionRunConfiguration;
import com.jetbrains.cidr.execution.BuildConfigurationProblems;
import com.jetbrains.cidr.execution.BuildTargetAndConfigurationData;
import com.jetbrains.cidr.execution.CidrBuildConfiguration;
import com.jetbrains.cidr.execution.CidrBuildConfigurationHelper;
import com.jetbrains.cidr.execution.CidrBuildTarget;
import com.jetbrains.cidr.execution.ExecutableData;
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;
import kotlin.Pair;

import java.io.File;

public abstract class CidrCompoundConfigurationContextBase implements CidrCompoundConfigurationContext {
  private final Class<?> myTargetClass;

  protected CidrCompoundConfigurationContextBase(Class<?> targetClass) { myTargetClass = targetClass; }

  public abstract File getProjectBaseDir(Project project, CLionLauncher launcher);

  public abstract CidrBuildConfigurationHelper<?, ?> getHelper(Project project);

  public abstract Pair<File, ? extends CidrToolEnvironment> getRunFileAndEnvironment(CLionLauncher launcher) throws ExecutionException;

  public abstract boolean executeBuildTask(DataContext context, RunConfiguration configuration, ExecutionEnvironment env, BeforeRunTask<?> task);

  public abstract BuildConfigurationProblems checkBuildData(Project project, BuildTargetAndConfigurationData buildData);

  public abstract BuildConfigurationProblems checkRunData(Project project, ExecutableData runData, BuildTargetAndConfigurationData buildData);

  /** The build configuration that [configuration] builds. */
  protected CidrBuildConfiguration getBuildConfiguration(RunConfiguration configuration) throws BuildConfigurationProblemException {
    BuildTargetAndConfigurationData data = configuration instanceof CLionRunConfiguration<?, ?> c ? c.getTargetAndConfigurationData() : null;
    return getBuildConfiguration(configuration.getProject(), data);
  }

  /** The configuration named in [buildData] of its target, or the target's default one. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  protected CidrBuildConfiguration getBuildConfiguration(Project project, BuildTargetAndConfigurationData buildData)
    throws BuildConfigurationProblemException {
    if (buildData == null || buildData.target == null) throw new BuildConfigurationProblemException("No build target is chosen");
    CidrBuildConfigurationHelper helper = getHelper(project);
    CidrBuildTarget target = helper.findTarget(buildData.target);
    if (target == null || !myTargetClass.isInstance(target)) {
      throw new BuildConfigurationProblemException("No build target " + buildData.target);
    }
    CidrBuildConfiguration configuration = buildData.configurationName == null ? null
                                           : helper.findConfiguration(target, buildData.configurationName);
    if (configuration == null) configuration = helper.getDefaultConfiguration(target);
    if (configuration == null) throw new BuildConfigurationProblemException("The target " + buildData.target + " has no configuration");
    return configuration;
  }

  /** The program that [buildConfiguration] builds; a build system that runs its products tells. */
  protected <BC extends CidrBuildConfiguration> String getRunExecutable(BC buildConfiguration) throws BuildConfigurationProblemException {
    throw new BuildConfigurationProblemException("No executable is chosen");
  }

  /** The program of a run and the build configuration that builds it. */
  public static final class ExecutableConfiguration {
    private final String executable;
    private final CidrBuildConfiguration buildConfiguration;

    public ExecutableConfiguration(String executable, CidrBuildConfiguration buildConfiguration) {
      this.executable = executable;
      this.buildConfiguration = buildConfiguration;
    }

    public String getExecutable() { return executable; }

    public CidrBuildConfiguration getBuildConfiguration() { return buildConfiguration; }
  }

  /**
   * The program of the run: the product of the target that [runData] names (in the configuration named
   * [configurationName], else its default one), else the path it names, else the product of [buildConfiguration].
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  protected ExecutableConfiguration getExecutableConfiguration(Project project, ExecutableData runData,
                                                               CidrBuildConfiguration buildConfiguration,
                                                               String configurationName) throws BuildConfigurationProblemException {
    if (runData != null && runData.target != null) {
      CidrBuildConfigurationHelper helper = getHelper(project);
      CidrBuildTarget target = helper.findTarget(runData.target);
      if (target == null) throw new BuildConfigurationProblemException("No build target " + runData.target);
      CidrBuildConfiguration configuration = configurationName == null ? null : helper.findConfiguration(target, configurationName);
      if (configuration == null) configuration = helper.getDefaultConfiguration(target);
      if (configuration == null) throw new BuildConfigurationProblemException("The target " + runData.target + " has no configuration");
      return new ExecutableConfiguration(getRunExecutable(configuration), configuration);
    }
    if (runData != null && runData.getPath() != null) return new ExecutableConfiguration(runData.getPath(), buildConfiguration);
    if (buildConfiguration == null) throw new BuildConfigurationProblemException("No executable is chosen");
    return new ExecutableConfiguration(getRunExecutable(buildConfiguration), buildConfiguration);
  }

  /** The resolve configuration of the sources of what [runConfiguration] runs, or null. */
  public com.jetbrains.cidr.lang.workspace.OCResolveConfiguration getResolveConfiguration(CidrCompoundRunConfiguration runConfiguration,
                                                                                         com.intellij.execution.ExecutionTarget target) {
    return null;
  }

  /** The build target whose sources [configuration] resolves, or null. */
  public CidrBuildTarget<?> getTargetFromResolveConfiguration(com.jetbrains.cidr.lang.workspace.OCResolveConfiguration configuration) {
    return null;
  }

  /** Builds the run configuration's build configuration and waits for it; true when it built. */
  protected boolean helpExecuteBuildTask(RunConfiguration configuration, ExecutionEnvironment env) {
    try {
      CidrBuildConfiguration buildConfiguration = getBuildConfiguration(configuration);
      ProjectTaskManager manager = ProjectTaskManager.getInstance(configuration.getProject());
      ProjectTaskManager.Result result = manager.run(manager.createBuildTask(true, buildConfiguration)).blockingGet(Integer.MAX_VALUE);
      return result != null && !result.hasErrors() && !result.isAborted();
    }
    catch (BuildConfigurationProblemException e) {
      return false;
    }
    catch (Exception e) {
      return false;
    }
  }

  /** A build configuration or program that cannot be found. */
  public static class BuildConfigurationProblemException extends Exception {
    public BuildConfigurationProblemException(String message) { super(message); }

    public BuildConfigurationProblems asProblems() {
      BuildConfigurationProblems problems = new BuildConfigurationProblems();
      problems.problem(getMessage());
      return problems;
    }
  }
}
