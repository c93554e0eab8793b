// Stand-in for the IDE's AbstractCidrExternalRefreshProjectAction: imports the linked projects of a build system again.
package com.jetbrains.cidr.external.system.actions;

import com.intellij.openapi.externalSystem.importing.ProjectResolverPolicy;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.externalSystem.model.ProjectSystemId;
import com.intellij.openapi.externalSystem.service.execution.ProgressExecutionMode;
import com.intellij.openapi.externalSystem.settings.ExternalProjectSettings;
import com.intellij.openapi.externalSystem.util.ExternalSystemApiUtil;
import com.intellij.openapi.externalSystem.util.ExternalSystemUtil;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.project.CidrProjectAction;

public abstract class AbstractCidrExternalRefreshProjectAction extends CidrProjectAction {
  public abstract ProjectSystemId getSystemId(AnActionEvent e);

  /** How the refresh resolves the projects: null, the usual way, unless a subclass tells. */
  public ProjectResolverPolicy getResolverPolicy() { return null; }

  /** How a rerun of the refresh resolves. */
  public ProjectResolverPolicy getRerunResolverPolicy() { return null; }

  /** Shown for a project with linked projects of the build system. */
  public boolean isVisible(AnActionEvent e) {
    Project project = e.getProject();
    return project != null && !ExternalSystemApiUtil.getSettings(project, getSystemId(e)).getLinkedProjectsSettings().isEmpty();
  }

  @Override public void update(AnActionEvent e) { e.getPresentation().setEnabledAndVisible(isVisible(e)); }

  @Override public void actionPerformed(AnActionEvent e) {
    Project project = e.getProject();
    if (project == null) return;
    for (Object settings : ExternalSystemApiUtil.getSettings(project, getSystemId(e)).getLinkedProjectsSettings()) {
      ExternalSystemUtil.resolveAndImport(project, getSystemId(e), ((ExternalProjectSettings)settings).getExternalProjectPath(),
                                          getResolverPolicy());
    }
  }
}
