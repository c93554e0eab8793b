// Stand-in for the host platform's TaskOperationDescriptor: a named task operation of a build-system run.
package com.intellij.openapi.externalSystem.model.task.event;

public class TaskOperationDescriptor extends OperationDescriptor {
  private final String taskName;

  public TaskOperationDescriptor(String displayName, long eventTime, String taskName) {
    super(displayName, eventTime);
    this.taskName = taskName;
  }

  public String getTaskName() { return taskName; }
}
