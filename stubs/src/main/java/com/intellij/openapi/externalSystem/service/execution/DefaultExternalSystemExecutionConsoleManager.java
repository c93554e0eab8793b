// Stand-in for the host platform's DefaultExternalSystemExecutionConsoleManager: the console of a build system's
// tasks, with the actions it offers.
package com.intellij.openapi.externalSystem.service.execution;

import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.externalSystem.model.ProjectSystemId;
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTask;
import com.intellij.openapi.project.Project;

public class DefaultExternalSystemExecutionConsoleManager {
  public ProjectSystemId getExternalSystemId() { return new ProjectSystemId("IDE"); }

  public boolean isApplicableFor(ExternalSystemTask task) { return true; }

  public AnAction[] getCustomActions(Project project, ExternalSystemTask task, ExecutionEnvironment env) { return new AnAction[0]; }

  public AnAction[] getCustomContextActions(Project project, ExternalSystemTask task, ExecutionEnvironment env) { return new AnAction[0]; }
}
