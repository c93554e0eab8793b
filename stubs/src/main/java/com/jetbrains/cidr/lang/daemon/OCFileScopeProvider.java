// Stand-in for the C/C++ engine's OCFileScopeProvider: whether a file is a source of the project or outside it.
package com.jetbrains.cidr.lang.daemon;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.cidr.lang.workspace.OCWorkspace;

public final class OCFileScopeProvider {
  private OCFileScopeProvider() { }

  public enum ProjectSourceLocationKind {
    IN_PROJECT, OUT_OF_PROJECT;

    public boolean isOutOfProject() { return this == OUT_OF_PROJECT; }
  }

  /** In the project when a resolve configuration compiles the file; the stand-in has no index to wait for. */
  public static ProjectSourceLocationKind waitGetProjectSourceLocationKind(Project project, VirtualFile file) {
    boolean compiled = OCWorkspace.getInstance(project).getConfigurations().stream().anyMatch(c -> c.hasSourceFile(file));
    return compiled ? ProjectSourceLocationKind.IN_PROJECT : ProjectSourceLocationKind.OUT_OF_PROJECT;
  }
}
