// Stand-in for the C/C++ engine's CidrCleanTaskImpl: the project task of cleaning what a build configuration built.
package com.jetbrains.cidr.execution.build.tasks;

import com.intellij.task.ProjectTask;
import com.jetbrains.cidr.execution.CidrBuildConfiguration;

public class CidrCleanTaskImpl implements ProjectTask {
  private final CidrBuildConfiguration buildConfiguration;

  public CidrCleanTaskImpl(CidrBuildConfiguration buildConfiguration) { this.buildConfiguration = buildConfiguration; }

  public CidrBuildConfiguration getBuildConfiguration() { return buildConfiguration; }

  @Override public String toString() { return "clean " + buildConfiguration; }
}
