// Stand-in for the IDE's CidrProjectAction: an action about the project models (workspaces) of the event's project.
package com.jetbrains.cidr.project;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.project.workspace.CidrWorkspace;

import java.util.List;

public abstract class CidrProjectAction extends AnAction {
  /** The set-up project models of the event's project; none without a project. */
  public static List<CidrWorkspace> getActionWorkspaces(AnActionEvent e) {
    Project project = e.getProject();
    return project == null || project.isDisposed() ? List.of() : CidrWorkspace.getInitializedWorkspaces(project);
  }
}
