// Stand-in for the host platform's AbstractProjectDataService: applies one kind of imported data to the project.
package com.intellij.openapi.externalSystem.service.project.manage;

import com.intellij.openapi.externalSystem.model.DataNode;
import com.intellij.openapi.externalSystem.model.Key;
import com.intellij.openapi.externalSystem.model.project.ProjectData;
import com.intellij.openapi.externalSystem.service.project.IdeModifiableModelsProvider;
import com.intellij.openapi.project.Project;

import java.util.Collection;

public abstract class AbstractProjectDataService<E, I> {
  public static final String EP_NAME = "com.intellij.externalProjectDataService";

  public abstract Key<E> getTargetDataKey();

  public void importData(Collection<? extends DataNode<E>> toImport, ProjectData projectData, Project project,
                         IdeModifiableModelsProvider modelsProvider) { }

  public void postProcess(Collection<? extends DataNode<E>> toImport, ProjectData projectData, Project project,
                          IdeModifiableModelsProvider modelsProvider) { }
}
