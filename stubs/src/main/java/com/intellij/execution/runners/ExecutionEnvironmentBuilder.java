// Stand-in for the host platform's ExecutionEnvironmentBuilder: makes an execution environment.
package com.intellij.execution.runners;

import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.openapi.project.Project;

public final class ExecutionEnvironmentBuilder {
  private final Project myProject;
  private final Executor myExecutor;
  private final RunProfile myProfile;
  private ProgramRunner<?> myRunner = ProgramRunner.DEFAULT;

  private ExecutionEnvironmentBuilder(Project project, Executor executor, RunProfile profile) {
    myProject = project;
    myExecutor = executor;
    myProfile = profile;
  }

  public static ExecutionEnvironmentBuilder create(Project project, Executor executor, RunProfile profile) {
    return new ExecutionEnvironmentBuilder(project, executor, profile);
  }

  public ExecutionEnvironmentBuilder runner(ProgramRunner<?> runner) {
    myRunner = runner;
    return this;
  }

  public ExecutionEnvironment build() { return new ExecutionEnvironment(myExecutor, myRunner, myProfile, myProject); }

  public ExecutionEnvironment build(ExecutionEnvironment.Callback callback) {
    ExecutionEnvironment environment = build();
    environment.setCallback(callback);
    return environment;
  }
}
