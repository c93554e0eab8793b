// Stand-in for the C/C++ engine's CidrBuildEvent: a build of a project.
package com.jetbrains.cidr.execution.build;

import com.intellij.openapi.project.Project;

public class CidrBuildEvent {
  private final Project myProject;

  private com.jetbrains.cidr.execution.CidrBuildConfiguration myBuildConfiguration;

  public CidrBuildEvent(Project project) { myProject = project; }

  public CidrBuildEvent(Project project, com.jetbrains.cidr.execution.CidrBuildConfiguration buildConfiguration) {
    myProject = project;
    myBuildConfiguration = buildConfiguration;
  }

  /** The configuration that is built; null when not told. */
  public com.jetbrains.cidr.execution.CidrBuildConfiguration getBuildConfiguration() { return myBuildConfiguration; }

  public Project getProject() { return myProject; }
}
