// Stand-in for the host platform's ProjectDataManager: the imported external project data of each project.
package com.intellij.openapi.externalSystem.service.project;

import com.intellij.openapi.externalSystem.model.ExternalProjectInfo;
import com.intellij.openapi.externalSystem.model.ProjectSystemId;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ProjectDataManager {
  private static final ProjectDataManager INSTANCE = new ProjectDataManager();
  private final Map<Project, List<ExternalProjectInfo>> data = new ConcurrentHashMap<>();

  public static ProjectDataManager getInstance() { return INSTANCE; }

  public Collection<ExternalProjectInfo> getExternalProjectsData(Project project, ProjectSystemId systemId) {
    List<ExternalProjectInfo> result = new ArrayList<>();
    for (ExternalProjectInfo info : data.getOrDefault(project, List.of())) {
      if (info.getProjectSystemId().equals(systemId)) result.add(info);
    }
    return result;
  }

  public void updateExternalProjectData(Project project, ExternalProjectInfo info) {
    List<ExternalProjectInfo> list = data.computeIfAbsent(project, p -> new CopyOnWriteArrayList<>());
    list.removeIf(i -> i.getProjectSystemId().equals(info.getProjectSystemId())
                       && i.getExternalProjectPath().equals(info.getExternalProjectPath()));
    list.add(info);
  }

  public void removeExternalProjectData(Project project, ProjectSystemId systemId, String path) {
    List<ExternalProjectInfo> list = data.get(project);
    if (list != null) list.removeIf(i -> i.getProjectSystemId().equals(systemId) && i.getExternalProjectPath().equals(path));
  }
}
