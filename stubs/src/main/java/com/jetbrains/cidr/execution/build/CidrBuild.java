// Stand-in for the C/C++ engine's CidrBuild: a build task's context (its process and result) and the start of its
// process.
package com.jetbrains.cidr.execution.build;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.execution.CidrBuildConfiguration;

import java.io.File;
import java.util.List;

public final class CidrBuild {
  private CidrBuild() { }

  /** One build task: the configuration it builds, its process, and how it ended. */
  public static class BuildContext {
    private final Project myProject;
    private final CidrBuildConfiguration myBuildConfiguration;
    private final CidrBuildTaskType myTaskType;
    private final String myTaskName;
    private final String myProgressTitle;
    private volatile ProcessHandler myProcessHandler;
    private volatile Throwable myError;

    public BuildContext(Project project, CidrBuildConfiguration buildConfiguration, CidrBuildTaskType taskType, String taskName,
                        String progressTitle) {
      myProject = project;
      myBuildConfiguration = buildConfiguration;
      myTaskType = taskType;
      myTaskName = taskName;
      myProgressTitle = progressTitle;
    }

    public Project getProject() { return myProject; }

    public CidrBuildConfiguration getBuildConfiguration() { return myBuildConfiguration; }

    public CidrBuildTaskType getTaskType() { return myTaskType; }

    public String getTaskName() { return myTaskName; }

    public String getProgressTitle() { return myProgressTitle; }

    public ProcessHandler getProcessHandler() { return myProcessHandler; }

    public void setProcessHandler(ProcessHandler processHandler) { myProcessHandler = processHandler; }

    /** The build failed with [error]. */
    public void error(Throwable error) { myError = error; }

    public Throwable getError() { return myError; }

    /** Succeeded when its process ended with exit code 0 and nothing failed. */
    public CidrBuildResult getResult() {
      ProcessHandler handler = myProcessHandler;
      Integer exitCode = handler == null ? null : handler.getExitCode();
      return new CidrBuildResult(myError == null && exitCode != null && exitCode == 0);
    }
  }

  /** Starts the context's process and waits for it to end. */
  public static void startProcess(Project project, BuildContext context, List<File> directories) {
    ProcessHandler handler = context.getProcessHandler();
    if (handler == null) return;
    handler.startNotify();
    handler.waitFor();
  }
}
