// Stand-in for the C/C++ engine's CidrBuildEvent: a build of a project.
package com.jetbrains.cidr.execution.build;

import com.intellij.openapi.project.Project;

public class CidrBuildEvent {
  private final Project myProject;

  public CidrBuildEvent(Project project) { myProject = project; }

  public Project getProject() { return myProject; }
}
