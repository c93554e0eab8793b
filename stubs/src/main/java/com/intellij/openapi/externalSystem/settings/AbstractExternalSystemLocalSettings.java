// Stand-in for the host platform's AbstractExternalSystemLocalSettings: a build system's per-user settings in a project.
package com.intellij.openapi.externalSystem.settings;

import com.intellij.openapi.externalSystem.model.ProjectSystemId;
import com.intellij.openapi.project.Project;

public abstract class AbstractExternalSystemLocalSettings<S extends AbstractExternalSystemLocalSettings.State> {
  private final ProjectSystemId myExternalSystemId;
  private final Project myProject;
  protected S state;

  protected AbstractExternalSystemLocalSettings(ProjectSystemId externalSystemId, Project project, S state) {
    myExternalSystemId = externalSystemId;
    myProject = project;
    this.state = state;
  }

  public ProjectSystemId getExternalSystemId() { return myExternalSystemId; }

  public S getState() { return state; }

  public void loadState(S state) { this.state = state; }

  /** The kept part of the local settings; build systems extend it with their own fields. */
  public static class State { }
}
