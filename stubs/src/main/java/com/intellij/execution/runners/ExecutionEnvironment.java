// Stand-in for the host platform's ExecutionEnvironment: one run of a profile, with its executor and runner.
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.openapi.project.Project;

public class ExecutionEnvironment extends com.intellij.openapi.util.UserDataHolderBase {
  public interface Callback {
    void processStarted(RunContentDescriptor descriptor);
  }

  private final Project myProject;
  private final Executor myExecutor;
  private final RunProfile myRunProfile;
  private final ProgramRunner<?> myRunner;
  private RunnerSettings myRunnerSettings;
  private long myExecutionId;
  private Callback myCallback;

  public ExecutionEnvironment(Executor executor, ProgramRunner<?> runner, RunProfile runProfile, Project project) {
    myExecutor = executor;
    myRunner = runner;
    myRunProfile = runProfile;
    myProject = project;
  }

  public Project getProject() { return myProject; }

  public Executor getExecutor() { return myExecutor; }

  public RunProfile getRunProfile() { return myRunProfile; }

  public ProgramRunner<?> getRunner() { return myRunner; }

  public RunnerSettings getRunnerSettings() { return myRunnerSettings; }

  public void setRunnerSettings(RunnerSettings settings) { myRunnerSettings = settings; }

  public long getExecutionId() { return myExecutionId; }

  public void setExecutionId(long executionId) { myExecutionId = executionId; }

  public Callback getCallback() { return myCallback; }

  public void setCallback(Callback callback) { myCallback = callback; }

  /** The state that runs the profile here, or null when there is nothing to run. */
  public RunProfileState getState() throws ExecutionException { return myRunProfile.getState(myExecutor, this); }
}
