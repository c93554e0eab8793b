// Stand-in for the host platform's ExternalProjectInfo: the imported data of one linked external project.
package com.intellij.openapi.externalSystem.model;

import com.intellij.openapi.externalSystem.model.project.ProjectData;

public class ExternalProjectInfo {
  private final ProjectSystemId systemId;
  private final String externalProjectPath;
  private final DataNode<ProjectData> structure;

  public ExternalProjectInfo(ProjectSystemId systemId, String externalProjectPath, DataNode<ProjectData> structure) {
    this.systemId = systemId;
    this.externalProjectPath = externalProjectPath;
    this.structure = structure;
  }

  public ProjectSystemId getProjectSystemId() { return systemId; }

  public String getExternalProjectPath() { return externalProjectPath; }

  public DataNode<ProjectData> getExternalProjectStructure() { return structure; }
}
