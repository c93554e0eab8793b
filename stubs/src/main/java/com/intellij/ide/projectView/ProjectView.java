// Stand-in for the host platform's ProjectView: the project tree window; the stand-in host shows none, so a project has
// no project view unless one is registered.
package com.intellij.ide.projectView;

import com.intellij.ide.projectView.impl.AbstractProjectViewPane;
import com.intellij.openapi.project.Project;

public abstract class ProjectView {
  public static ProjectView getInstance(Project project) { return project.getService(ProjectView.class); }

  public abstract AbstractProjectViewPane getCurrentProjectViewPane();
}
