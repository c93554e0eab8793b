// Stand-in for the host platform's ExternalProjectsManagerImpl: where external project data is kept.
package com.intellij.openapi.externalSystem.service.project.manage;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.externalSystem.model.ProjectSystemId;
import com.intellij.openapi.externalSystem.service.project.ProjectDataManager;
import com.intellij.openapi.project.Project;

@Service(Service.Level.PROJECT)
public final class ExternalProjectsManagerImpl extends ExternalProjectsManager {
  private boolean storeExternally;

  public ExternalProjectsManagerImpl(Project project) { super(project); }

  public static ExternalProjectsManagerImpl getInstance(Project project) { return project.getService(ExternalProjectsManagerImpl.class); }

  public void setStoreExternally(boolean value) { storeExternally = value; }

  public boolean isStoreExternally() { return storeExternally; }

  public void forgetExternalProjectData(ProjectSystemId systemId, String linkedProjectPath) {
    ProjectDataManager.getInstance().removeExternalProjectData(myProject, systemId, linkedProjectPath);
  }
}
