// Stand-in for the project-model engine's CidrWorkspace: one project model (CMake, Makefile, ...) of a project.
package com.jetbrains.cidr.project.workspace;

import com.intellij.openapi.project.Project;

public abstract class CidrWorkspace {
  protected final Project myProject;

  protected CidrWorkspace(Project project) { myProject = project; }
}
