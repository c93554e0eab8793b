// Stand-in for the host platform's AbstractExternalSystemSettings: a build system's linked projects in a project.
package com.intellij.openapi.externalSystem.settings;

import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class AbstractExternalSystemSettings<SS extends AbstractExternalSystemSettings<SS, PS, L>, PS extends ExternalProjectSettings, L> {
  private final Project myProject;
  private final List<PS> myLinkedProjectsSettings = new ArrayList<>();

  protected AbstractExternalSystemSettings(Project project) { myProject = project; }

  public Project getProject() { return myProject; }

  public Collection<PS> getLinkedProjectsSettings() { return new ArrayList<>(myLinkedProjectsSettings); }

  public void setLinkedProjectsSettings(Collection<? extends PS> settings) {
    myLinkedProjectsSettings.clear();
    myLinkedProjectsSettings.addAll(settings);
  }

  public void linkProject(PS settings) { myLinkedProjectsSettings.add(settings); }

  public PS getLinkedProjectSettings(String linkedProjectPath) {
    for (PS s : myLinkedProjectsSettings) if (linkedProjectPath.equals(s.getExternalProjectPath())) return s;
    return null;
  }
}
