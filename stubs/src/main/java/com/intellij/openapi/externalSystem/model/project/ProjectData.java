// Stand-in for the host platform's ProjectData: an imported external project.
package com.intellij.openapi.externalSystem.model.project;

import com.intellij.openapi.externalSystem.model.ProjectSystemId;

public class ProjectData {
  private final ProjectSystemId myOwner;
  private final String myExternalName;
  private final String myIdeProjectFileDirectoryPath;
  private final String myLinkedExternalProjectPath;

  public ProjectData(ProjectSystemId owner, String externalName, String ideProjectFileDirectoryPath, String linkedExternalProjectPath) {
    myOwner = owner;
    myExternalName = externalName;
    myIdeProjectFileDirectoryPath = ideProjectFileDirectoryPath;
    myLinkedExternalProjectPath = linkedExternalProjectPath;
  }

  public ProjectSystemId getOwner() { return myOwner; }

  public String getExternalName() { return myExternalName; }

  public String getIdeProjectFileDirectoryPath() { return myIdeProjectFileDirectoryPath; }

  public String getLinkedExternalProjectPath() { return myLinkedExternalProjectPath; }
}
