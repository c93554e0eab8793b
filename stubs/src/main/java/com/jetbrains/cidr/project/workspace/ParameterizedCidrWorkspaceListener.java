// Stand-in for the project-model engine's ParameterizedCidrWorkspaceListener: hears only project models of one class.
package com.jetbrains.cidr.project.workspace;

public abstract class ParameterizedCidrWorkspaceListener<T extends CidrWorkspace> implements CidrWorkspaceListener {
  private final Class<T> myWorkspaceClass;

  protected ParameterizedCidrWorkspaceListener(Class<T> workspaceClass) { myWorkspaceClass = workspaceClass; }

  @Override public final void initialized(CidrWorkspace workspace) {
    if (myWorkspaceClass.isInstance(workspace)) initializedT(myWorkspaceClass.cast(workspace));
  }

  protected void initializedT(T workspace) { }
}
