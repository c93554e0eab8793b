// Stand-in for the host platform's ExternalSystemTaskId: identifies one task (such as a project import) of a build system.
package com.intellij.openapi.externalSystem.model.task;

import com.intellij.openapi.externalSystem.model.ProjectSystemId;

import java.util.concurrent.atomic.AtomicLong;

public final class ExternalSystemTaskId {
  private static final AtomicLong COUNTER = new AtomicLong();
  private final ProjectSystemId myProjectSystemId;
  private final long myId = COUNTER.incrementAndGet();

  private ExternalSystemTaskId(ProjectSystemId projectSystemId) { myProjectSystemId = projectSystemId; }

  public static ExternalSystemTaskId create(ProjectSystemId projectSystemId) { return new ExternalSystemTaskId(projectSystemId); }

  public ProjectSystemId getProjectSystemId() { return myProjectSystemId; }

  public long getId() { return myId; }

  @Override public String toString() { return myProjectSystemId + ":" + myId; }

  private com.intellij.openapi.project.Project myProject;

  /** A task of [projectSystemId] run for [project]. */
  public static ExternalSystemTaskId create(ProjectSystemId projectSystemId, com.intellij.openapi.project.Project project) {
    ExternalSystemTaskId id = new ExternalSystemTaskId(projectSystemId);
    id.myProject = project;
    return id;
  }

  /** The open project the task runs for, or null. */
  public com.intellij.openapi.project.Project findProject() {
    return myProject == null || myProject.isDisposed() ? null : myProject;
  }

  private ExternalSystemTaskType myType = ExternalSystemTaskType.RESOLVE_PROJECT;

  /** A task of [type] of [projectSystemId] run for [project]. */
  public static ExternalSystemTaskId create(ProjectSystemId projectSystemId, ExternalSystemTaskType type, com.intellij.openapi.project.Project project) {
    ExternalSystemTaskId id = create(projectSystemId, project);
    id.myType = type;
    return id;
  }

  public ExternalSystemTaskType getType() { return myType; }
}
