// Stand-in for the host platform's ExecutionUtil: reports a run that could not start; printed here.
package com.intellij.execution.runners;

import com.intellij.openapi.project.Project;

public final class ExecutionUtil {
  private ExecutionUtil() { }

  public static void handleExecutionError(Project project, String toolWindowId, String taskName, Throwable e) {
    System.out.println("[host] " + toolWindowId + ": cannot run " + taskName + ": " + e.getMessage());
  }
}
