// Stand-in for the host platform's ExternalSystemProjectResolver: builds the project model of a linked build-system project.
package com.intellij.openapi.externalSystem.service.project;

import com.intellij.openapi.externalSystem.model.DataNode;
import com.intellij.openapi.externalSystem.model.ExternalSystemException;
import com.intellij.openapi.externalSystem.model.project.ProjectData;
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskId;
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskNotificationListener;

public interface ExternalSystemProjectResolver<S> {
  /** Resolves with no policy; a resolver implements this form or the one with a policy. */
  default DataNode<ProjectData> resolveProjectInfo(ExternalSystemTaskId id, String projectPath, boolean isPreviewMode, S settings,
                                                   ExternalSystemTaskNotificationListener listener)
    throws ExternalSystemException, IllegalArgumentException, IllegalStateException {
    return resolveProjectInfo(id, projectPath, isPreviewMode, settings, null, listener);
  }

  /** Resolves as [resolverPolicy] asks (null: the usual way). */
  default DataNode<ProjectData> resolveProjectInfo(ExternalSystemTaskId id, String projectPath, boolean isPreviewMode, S settings,
                                                   com.intellij.openapi.externalSystem.importing.ProjectResolverPolicy resolverPolicy,
                                                   ExternalSystemTaskNotificationListener listener)
    throws ExternalSystemException, IllegalArgumentException, IllegalStateException {
    return resolveProjectInfo(id, projectPath, isPreviewMode, settings, listener);
  }

  boolean cancelTask(ExternalSystemTaskId taskId, ExternalSystemTaskNotificationListener listener);
}
