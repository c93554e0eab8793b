// Stand-in for the C/C++ engine's OCNewFileLangBackendHandlerProvider: asks the language engine whether a project is loaded.
package com.jetbrains.cidr.lang.actions.newFile;

import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.project.workspace.CidrWorkspace;

public final class OCNewFileLangBackendHandlerProvider {
  /** What the language engine says about a project. */
  public interface Handler {
    boolean isProjectLoaded(Project project);
  }

  private static final Handler DEFAULT = project -> !CidrWorkspace.getInitializedWorkspaces(project).isEmpty();

  private OCNewFileLangBackendHandlerProvider() { }

  public static Handler getHandler() { return DEFAULT; }
}
