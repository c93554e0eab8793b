// Stand-in for the host platform's ProjectManager: the projects the host has opened.
package com.intellij.openapi.project;

import com.intellij.openapi.application.ApplicationManager;

public class ProjectManager {
  public static ProjectManager getInstance() {
    return ApplicationManager.getApplication().getService(ProjectManager.class);
  }

  public Project[] getOpenProjects() { return stubs.host.Host.openProjects().toArray(new Project[0]); }

  public Project getDefaultProject() { return stubs.host.Host.defaultProject(); }

  /** Opens the project in the folder [path] as the IDE does: open processors, then startup activities. */
  public Project loadAndOpenProject(String path) { return stubs.host.Host.openProjectWithProcessors(java.nio.file.Paths.get(path)); }
}
