// Stand-in for the project-model engine's CidrWorkspaceProvider: hands out one kind of project model of a project and
// loads it when the project opens (see stubs.host.WorkspaceProviders).
package com.jetbrains.cidr.project.workspace;

import com.intellij.openapi.project.Project;

public interface CidrWorkspaceProvider {
  String EP_NAME = "cidr.project.workspaceProvider";

  CidrWorkspace getWorkspace(Project project);

  void loadWorkspace(Project project);
}
