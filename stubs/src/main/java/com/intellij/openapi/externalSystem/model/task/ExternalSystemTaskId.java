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
}
