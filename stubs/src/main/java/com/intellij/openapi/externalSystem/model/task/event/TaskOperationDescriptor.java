// Stand-in for the host platform's TaskOperationDescriptor: a named task operation of a build-system run.
package com.intellij.openapi.externalSystem.model.task.event;

public class TaskOperationDescriptor implements OperationDescriptor {
  private final String displayName;
  private final long eventTime;
  private final String taskName;

  public TaskOperationDescriptor(String displayName, long eventTime, String taskName) {
    this.displayName = displayName;
    this.eventTime = eventTime;
    this.taskName = taskName;
  }

  @Override public String getDisplayName() { return displayName; }

  @Override public long getEventTime() { return eventTime; }

  public String getTaskName() { return taskName; }
}
